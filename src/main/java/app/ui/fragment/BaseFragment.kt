/*
 * Base fragment that inflates getLayoutId into rootView. After the activity is created, it calls
 * initViews and then initData, which do nothing unless overridden.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    lateinit var rootView: View

    /**
     * Runs after onCreateView, so rootView is set by now, and initViews always runs before
     * initData.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initData()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun initData() {}
}

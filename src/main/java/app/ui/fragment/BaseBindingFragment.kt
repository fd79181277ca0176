/*
 * Inflates the getLayoutId layout through data binding rather than a plain inflater. It keeps the
 * binding in mDataBinding and stores the binding's root in rootView.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseBindingFragment<T : ViewDataBinding> : BaseFragment() {
    lateinit var mDataBinding: T

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment manager adds the view. Reading mDataBinding
        // before this line runs throws.
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        rootView = mDataBinding.root
        return rootView
    }
}

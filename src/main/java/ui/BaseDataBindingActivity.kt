/*
 * Activity base that inflates its layout through data binding and keeps the binding. It defers
 * BaseActivity's own setContentView, then sets the bound view and runs onViewCreated and
 * onViewReady itself.
 */
package ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseDataBindingActivity<T : ViewDataBinding> : BaseActivity() {

    lateinit var mDataBinding: T

    /** The same binding; MainActivity and LoginActivity read it under this name. */
    val binding: T get() = mDataBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentDeferred(true)
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        onViewCreated()
        onViewReady()
    }
}

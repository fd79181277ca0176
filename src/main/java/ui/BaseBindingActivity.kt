/*
 * Alias of BaseDataBindingActivity with the same binding type, adding nothing.
 */
package ui

import androidx.databinding.ViewDataBinding

abstract class BaseBindingActivity<T : ViewDataBinding> : BaseDataBindingActivity<T>()

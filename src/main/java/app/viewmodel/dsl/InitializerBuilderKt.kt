/*
 * viewModelFactory runs the block on a fresh InitializerBuilder and returns its factory;
 * initializer registers under the reified class.
 */
package app.viewmodel.dsl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified VM: ViewModel> InitializerBuilder.initializer(noinline initializer: CreationExtras.() -> VM) {
    addInitializer(VM::class, initializer)
}

inline fun viewModelFactory(builder: InitializerBuilder.() -> Unit): ViewModelProvider.Factory {
    return InitializerBuilder().apply(builder).build()
}

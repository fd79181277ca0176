/*
 * Runs the initializer whose class exactly equals the requested one, passing it the caller's
 * extras.
 */
package app.viewmodel.dsl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerFactory(vararg val initializers: Initializer<*>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The last initializer registered for the class wins
        var viewModel: T? = null
        // Scans every entry without breaking, so a later match overwrites an earlier one.
        for (initializer in initializers) {
            if (initializer.modelClass == modelClass) {
                @Suppress("UNCHECKED_CAST")
                viewModel = initializer.initializer(extras) as? T
            }
        }
        // Throws when no class matched or the last match's result was not a T.
        return viewModel ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}

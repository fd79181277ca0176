package app.viewmodel.dsl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

@InitializerDsl
class InitializerBuilder {
    val initializers = mutableListOf<Initializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
        initializers.add(Initializer(clazz.java, initializer))
    }

    /**
     * toTypedArray copies the list, so initializers added after build do not reach this factory.
     */
    fun build(): ViewModelProvider.Factory {
        val initializers = initializers.toTypedArray()
        // lifecycle 2.3 factories get no CreationExtras, so initializers run on an empty one. The
        // last initializer registered for the exact class wins.
        return object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return initializers.lastOrNull { it.modelClass == modelClass }
                    ?.initializer?.invoke(CreationExtras.Empty.EMPTY) as? T
                    ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
            }
        }
    }
}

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
        return InitializerFactory(*initializers.toTypedArray())
    }
}

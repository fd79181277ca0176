/*
 * Typed key lookup given to initializers as their receiver; Empty answers null for every key.
 */
package app.viewmodel.dsl

@Suppress("NoFinalNewLine")
abstract class CreationExtras {
    val map = mutableMapOf<Key<*>, Any?>()
    interface Key<T>
    abstract operator fun <T> get(key: Key<T>): T?

    class Empty : CreationExtras() {
        override operator fun <T> get(key: Key<T>): T? = null
        companion object {
            val EMPTY = Empty()
        }
    }
}

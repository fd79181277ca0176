package vg

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Main dispatcher base that also supports delayed execution.
 */
sealed class HandlerDispatcher : MainCoroutineDispatcher(), Delay {

    /**
     * Sealed, so every subclass must be declared in this package and module.
     */
    abstract override val immediate: HandlerDispatcher
}

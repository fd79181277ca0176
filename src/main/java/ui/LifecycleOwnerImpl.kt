package ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class LifecycleOwnerImpl : LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    fun moveToCreated() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    fun moveToDestroyed() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }


    /**
     * The STARTED state is always passed before RESUMED, in that order.
     */
    private fun moveToResumed() {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /**
     * The owner is CREATED before the block runs. The block decides when to call moveToResumed,
     * so the later states come only after its own setup.
     */
    suspend fun <T> runWithLifecycle(
        block: suspend (
            owner: LifecycleOwnerImpl, moveToResumed: () -> Unit
        ) -> T,
    ): T {
        return try {
            moveToCreated()
            block(this, ::moveToResumed)
        } finally {
            // The owner is destroyed even when the calling coroutine was cancelled
            withContext(NonCancellable) {
                moveToDestroyed()
            }
        }
    }
}

package ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import contract.ResultContract
import ih.c_2
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ug.AppDispatchers
import ug.CoroutineLauncher

abstract class BaseActivity : AppCompatActivity() {
    // When set, a subclass sets the content view itself
    private var contentDeferred = false

    /**
     * Each request gets its own key, "0", "1" and so on, so requests in flight on one activity
     * never share a key.
     */
    private val requestCounter = AtomicInteger(0)

    fun isContentDeferred(): Boolean {
        return contentDeferred
    }

    abstract fun getSubLayoutId(): Int

    open fun onViewCreated() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A deferring subclass skips both callbacks here and must call them after setting its own
        // content.
        if (!contentDeferred) {
            setContentView(getSubLayoutId())
            onViewCreated()
            onViewReady()
        }
    }

    open fun onViewReady() {}

    fun setContentDeferred(contentDeferred: Boolean) {
        this.contentDeferred = contentDeferred
    }

    suspend fun <I : Any?, O : Any> launchRequest(
        contract: ResultContract<I, O>, input: I
    ): O {
        return CoroutineLauncher.runIn(AppDispatchers.mainDispatcher()) {
            val key = requestCounter.getAndIncrement().toString()
            // Each request gets a fresh owner, which is destroyed when this call ends, even on
            // cancellation.
            val owner = LifecycleOwnerImpl()
            owner.runWithLifecycle { owner, _moveToResumed ->
                suspendCoroutine { continuation ->
                    val activityResultLauncher =
                        r().i(key, owner, contract) { result ->
                            continuation.resume(result)
                        }

                    // This runs only after the result callback above exists, so an early result
                    // still resumes the continuation.
                    _moveToResumed()
                    activityResultLauncher.b(input)
                }
            }
        }
    }

    fun registerBus() {
        c_2.f().v(this)
    }

    fun unregisterBus() {
        c_2.f().A(this)
    }
}

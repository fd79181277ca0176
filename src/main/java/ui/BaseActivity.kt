/*
 * Base activity that inflates getLayoutId() in onCreate and then calls onViewCreated and
 * onViewReady, unless a subclass has called setContentDeferred(true) beforehand to set the view
 * itself. launchRequest suspends on the main thread until an activity result arrives, using a
 * short-lived lifecycle owner and a fresh registry key for each call. registerBus and
 * unregisterBus add or remove this activity as an EventBus subscriber.
 */
package ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContract
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseActivity : AppCompatActivity() {
    // When set, a subclass sets the content view itself
    private var contentDeferred = false

    private val requestCounter = AtomicInteger(0)

    fun isContentDeferred(): Boolean {
        return contentDeferred
    }

    abstract fun getLayoutId(): Int

    open fun onViewCreated() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!contentDeferred) {
            setContentView(getLayoutId())
            onViewCreated()
            onViewReady()
        }
    }

    open fun onViewReady() {}

    fun setContentDeferred(contentDeferred: Boolean) {
        this.contentDeferred = contentDeferred
    }

    suspend fun <I : Any?, O : Any> launchRequest(
        contract: ActivityResultContract<I, O>, input: I
    ): O {
        return withContext(Dispatchers.Main) {
            // The counter gives each call a distinct key, such as "0" and then "1", so overlapping
            // requests do not collide in the registry.
            val key = requestCounter.getAndIncrement().toString()
            val owner = LifecycleOwnerImpl()
            owner.runWithLifecycle { owner, moveToResumed ->
                suspendCoroutine { continuation ->
                    val activityResultLauncher =
                        activityResultRegistry.register(key, owner, contract) { result ->
                            continuation.resume(result)
                        }

                    // Registration happens while the owner is only CREATED, since the registry
                    // rejects owners that are already STARTED; resuming afterwards lets the launch
                    // go ahead.
                    moveToResumed()
                    activityResultLauncher.launch(input)
                }
            }
        }
    }

    fun registerBus() {
        EventBus.getDefault().register(this)
    }

    fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Builds a request with permissions; onResult then filters out those already granted, launches the
 * system dialog for the rest through a one-shot registry entry, and folds the answers into one
 * Result.
 */
package permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks for runtime permissions through the activity-result API and reports once, on the main
 * thread, for the whole set: `PermissionRequest(activity).permissions(a, b).onResult { ... }`.
 */
class PermissionRequest(private val activity: ComponentActivity) {

    /**
     * @param granted every permission was granted
     * @param shouldShowRationale a denied permission may still be asked again (the user did not
     *   choose "don't ask again")
     */
    class Result(val granted: Boolean, val shouldShowRationale: Boolean) {
        /** Denied for good: only the app settings can grant it now. */
        val permanentlyDenied: Boolean get() = !granted && !shouldShowRationale
    }

    /**
     * Empty until permissions is called; with none set, onResult reports granted at once.
     */
    private var permissions: Array<out String> = emptyArray()

    fun permissions(vararg permissions: String): PermissionRequest {
        this.permissions = permissions
        return this
    }

    /** Starts the request; [callback] gets the combined result. */
    fun onResult(callback: (Result) -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            // Runs synchronously on the caller's thread, before onResult returns.
            callback(Result(granted = true, shouldShowRationale = false))
            return
        }
        // Registry keys must be unique, and the shared counter gives each request its own.
        val key = "permission_request_" + counter.getAndIncrement()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        // Registering without a lifecycle owner works at any point in the activity's life, but the
        // entry must be unregistered by hand, which the callback does first.
        launcher = activity.activityResultRegistry.register(
            key,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            launcher?.unregister()
            // Only the permissions that were asked are judged; one absent from results counts as
            // denied.
            val denied = missing.filter { results[it] != true }
            callback(
                Result(
                    granted = denied.isEmpty(),
                    shouldShowRationale = denied.any {
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
                    }
                )
            )
        }
        launcher.launch(missing.toTypedArray())
    }

    private companion object {
        val counter = AtomicInteger(0)
    }
}

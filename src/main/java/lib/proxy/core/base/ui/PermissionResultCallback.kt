/*
 * Maps a Boolean activity result to the activity's own result code and closes it.
 */
package lib.proxy.core.base.ui

import android.app.Activity
import androidx.activity.result.ActivityResultCallback

/**
 * Ends the VPN consent screen. The result is true when consent was refused or failed, and the
 * caller gets RESULT_CANCELED; otherwise RESULT_OK.
 */
class PermissionResultCallback(private val activity: Activity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(failed: Boolean) {
        // The activity finishes either way.
        activity.setResult(if (failed) Activity.RESULT_CANCELED else Activity.RESULT_OK)
        activity.finish()
    }
}

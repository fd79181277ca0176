/*
 * Requests the system VPN permission, waiting until the device is unlocked if the keyguard is
 * showing. onCreate either launches the permission contract at once or registers a user-present
 * receiver whose callback launches it later, and onDestroy unregisters that receiver. Inside the
 * contract, getSynchronousResult stores the VpnService.prepare intent in pendingIntent and
 * createIntent then takes it out.
 */
package com.io.proxy.xrary.ui

import android.app.Activity
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import lib.proxy.core.base.VpnStatus
import lib.proxy.core.base.ui.PermissionResultCallback
import lib.proxy.core.base.utils.CallbackReceiver

class VpnRequestActivity : AppCompatActivity() {
    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Set only when onCreate found the keyguard locked; onDestroy unregisters it only when it is
     * non-null.
     */
    var keyguardReceiver: BroadcastReceiver? = null

    /**
     * Registered in a property initializer so it exists before the activity is started, which
     * registerForActivityResult requires.
     */
    val permissionLauncher: ActivityResultLauncher<Void?> =
        registerForActivityResult(StartVpnContract(), PermissionResultCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (ContextCompat.getSystemService(this, KeyguardManager::class.java)!!.isKeyguardLocked) {
            // Wait for the device to be unlocked before asking for the VPN permission
            val receiver = CallbackReceiver(UserPresentCallback())
            keyguardReceiver = receiver
            registerReceiver(receiver, IntentFilter(Intent.ACTION_USER_PRESENT))
        } else {
            permissionLauncher.launch(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        keyguardReceiver?.let {
            unregisterReceiver(it)
        }
    }

    /**
     * Runs on ACTION_USER_PRESENT after unlock and makes the same request onCreate would otherwise
     * have made directly.
     */
    private inner class UserPresentCallback : (Context, Intent) -> Unit {
        override fun invoke(context: Context, intent: Intent) {
            permissionLauncher.launch(null)
        }
    }

    class StartVpnContract : ActivityResultContract<Void?, Boolean>() {
        /**
         * Filled by getSynchronousResult and cleared by createIntent, so each prepare intent is
         * used for one launch.
         */
        var pendingIntent: Intent? = null

        override fun createIntent(context: Context, input: Void?): Intent {
            // The launcher calls createIntent only after getSynchronousResult returned null, which
            // is exactly when pendingIntent was set.
            val intent = pendingIntent!!
            pendingIntent = null

            return intent
        }

        override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean>? {
            // prepare returns null when the app already holds VPN consent, so no dialog is shown
            // and the launch finishes at once with false.
            val prepareIntent = VpnService.prepare(context)

            if (prepareIntent != null) {
                pendingIntent = prepareIntent

                return null
            }

            VpnStatus.refresh()
            return SynchronousResult(false)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // RESULT_OK means the consent dialog was accepted; this method returns false then and
            // true for any other result code.
            if (resultCode == Activity.RESULT_OK) {
                VpnStatus.refresh()
            } else {
                val message = "Failed to start VpnService: $intent"
                // Tag is the simple name of the calling class
                val className: String? = Thread.currentThread().stackTrace[4].className
                val tag: String? = if (className.isNullOrEmpty()) {
                    if (className == null) null else ""
                } else {
                    // Example: "a.b.VpnRequestActivity" gives "VpnRequestActivity", while a name
                    // with no dot or ending in a dot gives an empty tag.
                    val lastIndex = className.lastIndexOf(".")
                    if (lastIndex != -1 && className.length - 1 != lastIndex) {
                        className.substring(lastIndex + ".".length)
                    } else {
                        ""
                    }
                }
                Log.e(tag, message)

                return true
            }

            return false
        }
    }

}

/*
 * Wraps a lambda as a BroadcastReceiver, so receivers can be registered without a subclass.
 */
package lib.proxy.core.base.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * A receiver that hands every broadcast to [callback].
 */
class CallbackReceiver(private val callback: (Context, Intent) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any exception from callback escapes onReceive.
        callback(context, intent)
    }
}

/*
 * Sends app-internal command broadcasts and builds receivers for them from a plain callback.
 */
package util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import lib.proxy.core.base.utils.CallbackReceiver

/**
 * Commands between the app's processes travel as broadcasts that stay inside the app: sent to
 * the own package only, and only to receivers guarded by "<package>.SERVICE".
 */
object Broadcasts {
    fun send(context: Context, intent: Intent) {
        // setPackage keeps the intent inside this package, and the second argument lets only
        // receivers holding that permission get it.
        context.sendBroadcast(intent.setPackage(context.packageName), "${context.packageName}.SERVICE")
    }

    fun createReceiver(block: (Context, Intent) -> Unit): BroadcastReceiver = CallbackReceiver(block)
}

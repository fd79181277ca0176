/*
 * Runs the proxy as a VPN service whose start and stop are driven by broadcasts. Each
 * onStartCommand registers one receiver before handing off to the base service. A start broadcast
 * calls startProxy, and a stop or disconnect broadcast calls stopService, which unregisters the
 * receiver before the base service stops.
 */
package com.calriza.io

import a4.VpnActions
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.calriza.io.R
import com.calriza.io.inline.ProxyNotification
import com.calriza.io.utils.ReceiverFactory
import com.xc.vpn.free.tv.initap.base.log.AppLogger
import z3.ServiceType

class ProxyService : BaseVpnService() {

    /**
     * Guards against registering the receiver twice, since onStartCommand can run many times for
     * one service instance.
     */
    private var registered = false
    private val receiver: BroadcastReceiver = ReceiverFactory.create { _: Context, intent: Intent ->
        AppLogger.instance.log().write("receiver ${intent.action}")
        when (intent.action) {
            VpnActions.startAction() -> startProxy()
            VpnActions.stopAction(), VpnActions.disconnectAction() -> {
                Log.d("TAG_CLASH", "接收断开xiaox")
                stopService()
            }
        }
    }

    private fun registerActions() {
        if (registered) return
        try {
            // The permission string limits senders to apps holding that permission, and the null
            // handler delivers broadcasts on the main thread.
            registerReceiver(
                receiver,
                IntentFilter().apply {
                    addAction(VpnActions.stopAction())
                    addAction(VpnActions.startAction())
                    addAction(VpnActions.disconnectAction())
                },
                "${packageName}.SERVICE",
                null
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        registered = true
    }

    private fun unregisterActions() {
        try {
            if (registered) {
                // Cleared before unregistering, so the flag stays false even if unregisterReceiver
                // throws, and a later start can register again.
                registered = false
                unregisterReceiver(receiver)
            }
        } catch (ex: Exception) {
            registered = false
        }
    }

    override fun createConfig() = ProxyServiceConfig(this, false)

    override fun serviceType() = ServiceType.VIDEO

    override fun createNotification(): ProxyNotification {
        // The notification's tap action comes from whichever entry the registry currently holds.
        val intent: PendingIntent = ServiceRegistry.registry.current().contentIntent()
        return ProxyNotification(this, "proxy_intap_video", intent, getString(R.string.notification_content))
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("TAG_VPN_STATUS_CLASH", "onDestroy")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        registerActions()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun stopService(msg: String?) {
        unregisterActions()
        super.stopService(msg)
    }
}

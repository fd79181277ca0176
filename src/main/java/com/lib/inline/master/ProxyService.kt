/*
 * Runs the proxy tunnel as a TunnelService subclass. Each start command registers a broadcast
 * receiver once, then saves profile data and app lists before handing control to the base class.
 * Each of those values comes from the intent extras or, field by field, from InterProcessStore.
 * The receiver turns reload broadcasts into reloadTun and stop or close broadcasts into stopTun. A
 * HeartbeatJob lives between onTunStart and onTunStop, and cleanup unregisters the receiver.
 */
package com.lib.inline.master

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import util.Broadcasts
import app.vpn.VpnManager
import app.logging.LogFileManager
import app.proxy.ProxyIntentActions
import app.service.TunnelService
import app.storage.InterProcessStore
import com.xc.vpn.free.tv.initap.R
import vpn.ForegroundNotification
import vpn.HeartbeatJob

class ProxyService : TunnelService() {

    /**
     * Null before the first onTunStart and again after each onTunStop.
     */
    private var heartbeatJob: HeartbeatJob? = null
    /**
     * Keeps onPrepare from registering twice and cleanup from unregistering a receiver that was
     * never registered.
     */
    private var receiverRegistered = false

    private val receiver = Broadcasts.createReceiver { _, intent ->
        LogFileManager.instance.logCoreIo("receiver ${intent.action}")
        when (intent.action) {
            ProxyIntentActions.PROXY_REQUEST_RELOAD_ACTION -> reloadTun()
            ProxyIntentActions.PROXY_REQUEST_STOP_ACTION , ProxyIntentActions.PROXY_REQUEST_CLOSE_ACTION-> {
                Log.d("TAG_CLASH" , "接收断开xiaox")
                stopTun()
            }
        }
    }

    override fun onTunStart() {
        HeartbeatJob(this, false).also { heartbeatJob = it }.start()
    }

    override fun onTunStop() {
        heartbeatJob?.stop()
        heartbeatJob = null
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("TAG_VPN_STATUS_CLASH" , "onDestroy")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onPrepare()
        // Each value falls back on its own, so an intent lacking only "black_list" still uses the
        // stored black list; a null intent reads all three from InterProcessStore.
        val profileData = intent?.getStringExtra("profile_data") ?: InterProcessStore.getString("key_vpn_profile_data")
        val blackList = intent?.getStringExtra("black_list") ?: InterProcessStore.getString("key_vpn_black_list")
        val whiteList = intent?.getStringExtra("white_list") ?: InterProcessStore.getString("key_vpn_white_list")
        // Null or empty profile data skips the save, and the lists are then not saved either.
        profileData?.takeIf { it.isNotEmpty() }?.let {
            VpnManager.instance.saveProfile(it, whiteList = whiteList, blackList = blackList)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onPrepare() {
        if (!receiverRegistered) {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            try {
                // Only senders holding the "$packageName.SERVICE" permission can deliver these
                // actions; a registration failure is printed and otherwise ignored.
                registerReceiver(receiver, IntentFilter().apply {
                    addAction(ProxyIntentActions.PROXY_REQUEST_STOP_ACTION)
                    addAction(ProxyIntentActions.PROXY_REQUEST_RELOAD_ACTION)
                    addAction(ProxyIntentActions.PROXY_REQUEST_CLOSE_ACTION)
                }, "$packageName.SERVICE", null)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            receiverRegistered = true
        }
    }

    override fun cleanup() {
        try {
            if (receiverRegistered) {
                // The flag is cleared before unregistering, so it ends false even if
                // unregisterReceiver throws.
                receiverRegistered = false
                unregisterReceiver(receiver)
            }
        } catch (ignored: Exception) {
            receiverRegistered = false
        }
    }

    fun createContentIntent(): PendingIntent {
        val intent = Intent(this.application, Class.forName(VpnManager.instance.mainActivityClassName))
        // These flags bring an existing activity instance forward instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        return PendingIntent.getActivity(
            this.application,
            2,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The channel id matches the one App.createNotificationChannel creates.
     */
    override fun createNotification()= ForegroundNotification(this, "proxy_intap_video", this.createContentIntent(),this.getString(R.string.notification_content))

}

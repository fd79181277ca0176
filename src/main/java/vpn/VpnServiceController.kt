/*
 * Handles the connection to a remote service running in the app's ":tun" process. Once connected,
 * it starts ProxyService with the proxy service action and passes as extras the profile data,
 * black list and white list that HeartbeatJob saves in InterProcessStore. reconnect sends the stop
 * request action through VpnManager rather than starting anything itself.
 */
package vpn

import android.app.Application
import android.content.Intent
import android.os.Build
import app.proxy.ProxyIntentActions
import app.service.RemoteServiceConnection
import app.storage.InterProcessStore
import app.vpn.VpnManager
import com.lib.inline.master.ProxyService

class VpnServiceController:RemoteServiceConnection() {
    override val processName: String get() {
        return VpnManager.instance.appPackageName + ":tun";
    }

    override fun onConnected() {
        val application: Application = VpnManager.instance.application
        val service = Intent(application, ProxyService::class.java).apply {
            action = ProxyIntentActions.PROXY_SERVICE_ACTION
            val profileData = InterProcessStore.getString("key_vpn_profile_data")
            val blackList = InterProcessStore.getString("key_vpn_black_list")
            val whiteList  = InterProcessStore.getString("key_vpn_white_list")
            putExtra("profile_data", profileData)
            putExtra("black_list", blackList)
            putExtra("white_list", whiteList)
        }
        // On API 26 and above, a service started from the background must use
        // startForegroundService, and that service must then call startForeground within a short
        // time.
        if (Build.VERSION.SDK_INT >= 26) {
            application.startForegroundService(service)
        } else {
            application.startService(service)
        }
    }

    override fun reconnect() {
        VpnManager.instance.sendProxyAction(ProxyIntentActions.PROXY_REQUEST_STOP_ACTION)
    }

}

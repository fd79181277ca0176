/*
 * Caches whether VPN consent is granted, in a volatile flag readable from any thread.
 */
package lib.proxy.core.base

import android.net.VpnService
import com.xc.vpn.free.tv.initap.App

/**
 * Whether the user has granted this app the VPN permission, re-read by [refresh] after the
 * consent screen.
 */
object VpnStatus {
    @Volatile
    var isPrepared = false
        private set

    fun refresh() {
        // prepare returns null once consent exists.
        isPrepared = VpnService.prepare(App.getAppContext()) == null
    }
}

/*
 * Wraps the core's start and reload calls and answers its uid lookups: start hands over the
 * interface, then the descriptor, then starts the core with this object as its FindUid, and reload
 * swaps the profile of the running core; both treat "0" as success.
 */
package tunnel

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.net.AddressUtils
import com.proxy.inline.bridge.Bridge
import com.proxy.inline.bridge.FindUid

/**
 * Hands an established tun descriptor to the core and starts it. The core asks back through
 * [queryUid] which app owns a connection, so it can apply per-app rules.
 */
class TunHandle(private val context: Context) : FindUid {

    /**
     * @param iface network interface the core should bind its outbound sockets to ("" = default)
     * @param fd detached tun descriptor; from here on the core owns and closes it
     */
    data class Config(val iface: String, val fd: Int)

    /**
     * Starts the core on [config]'s descriptor. Returns the core's answer; "0" means it runs.
     */
    fun start(config: Config): String {
        Bridge.setInterface(config.iface)
        Bridge.setFd(config.fd)
        /**
         * Passing this makes queryUid reachable from the core.
         */
        return Bridge.start(this)
    }

    /**
     * Owner uid of a connection given as "host:port" pairs. The system answers this only from
     * API 29, and only to the active VPN app; -1 means unknown.
     */
    override fun queryUid(protocol: Int, source: String, target: String): Int {
        // getConnectionOwnerUid only exists from API 29, so older systems answer -1 without
        // calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return -1
        return try {
            // A missing ConnectivityManager also gives -1.
            val cm = context.getSystemService(ConnectivityManager::class.java) ?: return -1
            // Any exception, from address parsing or from the system call, becomes -1.
            cm.getConnectionOwnerUid(
                protocol,
                AddressUtils.toSocketAddress(source),
                AddressUtils.toSocketAddress(target)
            )
        } catch (e: Exception) {
            -1
        }
    }

    companion object {
        /**
         * Gives a new profile to the running core; true when the core took it.
         */
        fun reload(profile: String): Boolean = Bridge.reload(profile) == "0"
    }
}

/*
 * Reports the interfaces that are up to the core as one comma-joined string of names, such as
 * "wlan0,lo".
 */
package tunnel

import com.proxy.inline.bridge.NetworkInterface

/**
 * Tells the core which network interfaces are up, as their names joined by ",", so it can pick
 * one for its outbound sockets.
 */
class NetworkInterfaceHook : NetworkInterface {
    override val interfacesAsString: String
        get() = try {
            // A null enumeration or any exception yields an empty string.
            java.net.NetworkInterface.getNetworkInterfaces()?.toList()
                ?.filter { it.isUp }
                ?.joinToString(",") { it.name } ?: ""
        } catch (e: Exception) {
            ""
        }
}

/*
 * Immutable holder of three tunnel switches, read through is-prefixed getters, plus a live check
 * for an active tun interface.
 */
package config

/**
 * How this process runs the tunnel, set once by App for every process.
 *
 * @param enabled the UI kills the ":tun" process once the core reports DISCONNECT
 *   ([isEnabled]), so every connect starts from a fresh process
 * @param ipv4Enabled first argument of Bridge.init ([isIpv4Enabled])
 * @param disallowSelf the app's own traffic stays outside the tunnel in blacklist mode
 *   ([isDisallowSelf])
 */
class ProxyConfig(
    val enabled: Boolean,
    val ipv4Enabled: Boolean,
    val disallowSelf: Boolean
) {
    val isEnabled: Boolean get() = enabled

    val isIpv4Enabled: Boolean get() = ipv4Enabled

    val isDisallowSelf: Boolean get() = disallowSelf

    /**
     * True while a tun interface is up on this device.
     */
    fun isRunning(): Boolean = try {
        // Any interface that is up and named tun-something counts, including one owned by another
        // VPN app. No interfaces, or a SocketException, give false.
        java.net.NetworkInterface.getNetworkInterfaces()?.toList()
            ?.any { it.isUp && it.name.startsWith("tun") } ?: false
    } catch (e: Exception) {
        false
    }
}

package config

/**
 * How this process runs the tunnel, set once by App for every process.
 *
 * @param streamSettings the UI kills the ":tun" process once the core reports DISCONNECT
 *   ([isEnabled]), so every connect starts from a fresh process
 * @param forwardIPv4 first argument of Bridge.init ([isIpv4Enabled])
 * @param internalIPv6 the app's own traffic stays outside the tunnel in blacklist mode
 *   ([isDisallowSelf])
 */
class ProxyConfig(
    val streamSettings: Boolean,
    val forwardIPv4: Boolean,
    val internalIPv6: Boolean
) {
    val isEnabled: Boolean get() = streamSettings

    val isIpv4Enabled: Boolean get() = forwardIPv4

    val isDisallowSelf: Boolean get() = internalIPv6

    /**
     * True while a tun interface is up on this device.
     */
    fun isRunning(): Boolean = try {
        java.net.NetworkInterface.getNetworkInterfaces()?.toList()
            ?.any { it.isUp && it.name.startsWith("tun") } ?: false
    } catch (e: Exception) {
        false
    }
}

/*
 * Each socket descriptor the core hands over is passed to VpnService.protect, which sends that
 * socket's traffic outside the VPN.
 */
package tunnel

import android.net.VpnService
import com.proxy.inline.bridge.ProtectVPNInterface

/**
 * Lets the core keep its own outbound sockets out of the tunnel, or its traffic would loop back
 * into the tun.
 */
class SocketProtector(private val service: VpnService) : ProtectVPNInterface {
    override fun protectSocket(fd: Int) {
        service.protect(fd)
    }
}

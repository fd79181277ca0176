package app.net

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL

object AddressUtils {
    @JvmStatic
    fun toSocketAddress(address: String): InetSocketAddress {
        // The https prefix only lets URL split out host and port. Without an explicit port, port
        // is -1 and InetSocketAddress throws.
        val uri = URL("https://$address")
        val addr = InetAddress.getByName(uri.host)
        return InetSocketAddress(addr, uri.port)
    }
}

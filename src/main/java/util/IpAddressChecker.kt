/*
 * Checks IPv4 with one regex and IPv6 by splitting on "::" and ":" and counting groups.
 */
package util

/**
 * Tells whether a string is a numeric IPv4 or IPv6 address. It only parses: no name is ever
 * looked up, so a host name is simply rejected.
 */
object IpAddressChecker {

    private val ipv4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    private val hexGroup = Regex("^[0-9a-fA-F]{1,4}$")

    @JvmStatic
    fun isIpAddress(text: String): Boolean = isIpv4(text) || isIpv6(text)

    @JvmStatic
    fun isIpv4(text: String): Boolean = ipv4.matches(text)

    /**
     * Full, "::"-compressed and IPv4-tailed forms; a zone suffix ("%wlan0") is allowed, as the
     * system reports link-local addresses with one.
     */
    @JvmStatic
    fun isIpv6(text: String): Boolean {
        val address = text.substringBefore('%')
        // Rejects empty text and a "%" with nothing after it.
        if (address.isEmpty() || address != text && text.substringAfter('%').isEmpty()) return false
        val halves = address.split("::")
        if (halves.size > 2) return false
        var groups = 0
        for ((index, half) in halves.withIndex()) {
            if (half.isEmpty()) continue
            val parts = half.split(':')
            for ((i, part) in parts.withIndex()) {
                val last = index == halves.size - 1 && i == parts.size - 1
                when {
                    hexGroup.matches(part) -> groups += 1
                    last && isIpv4(part) -> groups += 2
                    else -> return false
                }
            }
        }
        // "::" needs fewer than 8 written groups, so "fe80::1" (2) passes; otherwise exactly 8 are
        // needed.
        return if (halves.size == 2) groups < 8 else groups == 8
    }
}

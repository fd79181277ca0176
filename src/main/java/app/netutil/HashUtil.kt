/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes the 16-byte result as 32 hex characters.
 */
package app.netutil

import java.security.MessageDigest

/**
 * The one digest of the app: MD5 as lower-case hex. The request signature upper-cases it; the
 * server computes the same.
 */
object HashUtil {
    @JvmStatic
    fun hash(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            // Masking with 0xff maps each signed byte to 0..255, so -1 prints as ff, and %02x pads
            // 10 to 0a.
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}

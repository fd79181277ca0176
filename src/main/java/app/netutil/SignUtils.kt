/*
 * Forwards to HashUtil.hash, giving the same 32-character MD5 hex.
 */
package app.netutil

/**
 * The heartbeat's signature digest; the same MD5 hex as the API client's.
 */
object SignUtils {
    @JvmStatic
    fun sign(text: String): String = HashUtil.hash(text)
}

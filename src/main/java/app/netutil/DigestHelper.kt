/*
 * Forwards to HashUtil.hash, so its result always equals that MD5 hex.
 */
package app.netutil

/**
 * The password digest of String.sign; the same MD5 hex as the API client's.
 */
object DigestHelper {
    @JvmStatic
    fun digest(text: String): String = HashUtil.hash(text)
}

package textutil

/**
 * Plain string join, as PackageUtils builds the FileProvider authority.
 */
object PathUtil {
    @JvmStatic
    fun concat(first: String, second: String): String = first + second
}

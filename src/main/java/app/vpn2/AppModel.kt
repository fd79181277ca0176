package app.vpn2

/**
 * As a data class, equality and hashing use type, name and pkgName.
 */
data class AppModel(
    val type: Int,
    val name: String,
    val pkgName: String
)

package app.vpn2

/**
 * As a data class, equality and hashing use typeCode, name and packageName.
 */
data class AppModel(
    val typeCode: Int,
    val name: String,
    val packageName: String
)

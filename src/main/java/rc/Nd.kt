package rc

import la.c_2

/**
 * Every property is a non-null String with no default value.
 */
data class Nd(

    @c_2("id")
    val id: String,

    @c_2("key")
    val key: String,

    @c_2("name")
    val name: String,

    @c_2("value")
    val value: String
    )

package rc

import la.c_2

data class Node(

    @c_2("category_id")
    val category_id: String,

    @c_2("data")
    val data: String,

    @c_2("icon")
    val icon: String,

    @c_2("id")
    val id: String,

    @c_2("ip")
    val ip: String,

    @c_2("name")
    val name: String,

    @c_2("position")
    val position: Int,

    @c_2("protocol")
    val protocol: String,

    @c_2("type")
    val type: Int
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it; stays
     * null until assigned.
     */
    @c_2("pingTime")
    var pingTime: Int? = null;
}

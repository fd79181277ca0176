package rc

import la.c_2

/**
 * Only desc may be null; name_info and nodes are required lists, which may be empty.
 */
data class NodeCategoryApiBean(

    @c_2("created_at")
    val created_at: Int,

    @c_2("icon")
    val icon: String,

    @c_2("id")
    val id: String,

    @c_2("name")
    val name: String,

    @c_2("desc")
    val desc: String?,

    @c_2("name_info")
    val name_info: List<NameInfo>,

    @c_2("nodes")
    val nodes: List<Node>,

    @c_2("position")
    val position: Int,

    @c_2("proxy_type")
    val proxy_type: Int,

    @c_2("status")
    val status: Int,

    @c_2("type")
    val type: Int,

    @c_2("updated_at")
    val updated_at: Int
    )

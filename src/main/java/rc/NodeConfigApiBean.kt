package rc

import la.c_2

/**
 * data is required, while black_list and white_list may be null.
 */
data class NodeConfigApiBean(

    @c_2("data")
    val `data`: String,

    @c_2("black_list")
    val black_list: String?,

    @c_2("white_list")
    val white_list: String?
)

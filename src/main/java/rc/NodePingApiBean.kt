package rc

import la.c_2

/**
 * delay is typed as String, not a number, just like node_id.
 */
data class NodePingApiBean(

    @c_2("delay")
    val delay: String,

    @c_2("node_id")
    val node_id: String
)

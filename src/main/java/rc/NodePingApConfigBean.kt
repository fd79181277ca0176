package rc

import la.c_2

/**
 * Holds one non-null Boolean with no default, so tv must always be supplied.
 */
data class NodePingApConfigBean(
    @c_2("tv")
    val tv: Boolean
)

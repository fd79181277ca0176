package rc

import la.c_2

/**
 * Pairs ap with pp; both are required, non-null and have no default.
 */
data class NodePingConfigBean(
    @c_2("ap")
    val ap: NodePingApConfigBean,

    @c_2("pp")
    val pp: NodePingPpConfig
)

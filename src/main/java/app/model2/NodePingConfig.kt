package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Pairs ap with pp; both are required, non-null and have no default.
 */
data class NodePingConfig(
    @SerializedName("ap")
    val ap: NodePingApConfigBean,

    @SerializedName("pp")
    val pp: NodePingPpConfigBean
)

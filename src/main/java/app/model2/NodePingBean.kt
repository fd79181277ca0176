package app.model2

import com.google.gson.annotations.SerializedName

/**
 * delay is typed as String, not a number, just like node_id.
 */
data class NodePingBean(

    @SerializedName("delay")
    val delay: String,

    @SerializedName("node_id")
    val node_id: String
)

/*
 * Holds one boolean flag that Gson reads from or writes to the JSON key "tv".
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class NodePingApConfigBean(
    @SerializedName("tv")
    val tv: Boolean
)

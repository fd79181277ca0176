/*
 * Wraps one NodePingPpAndroidConfigBean, which Gson reads from the payload key "tv".
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class NodePingPpConfigBean(
    @SerializedName("tv") val tv: NodePingPpAndroidConfigBean,
)

package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key must match the payload key exactly; renaming a property leaves the format
 * unchanged.
 */
data class NodePingPpAndroidConfigBean(
    @SerializedName("l") val maxDelay: Int,
    @SerializedName("s") val minDelay: Int,
    @SerializedName("p") val delayPercent: Int,
)

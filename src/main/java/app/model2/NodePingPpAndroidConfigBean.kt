package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key must match the payload key exactly; renaming a property leaves the format
 * unchanged.
 */
data class NodePingPpAndroidConfigBean(
    @SerializedName("l") val loopCount: Int,
    @SerializedName("s") val packetSize: Int,
    @SerializedName("p") val pingPeriod: Int,
)

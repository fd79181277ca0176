package vpn

import com.google.gson.annotations.SerializedName

/**
 * 心跳返回参数
 */
data class HeartbeatResultModel(
    @SerializedName("data")
    val data: String,
    @SerializedName("black_list")
    val black_list: String?,
    @SerializedName("white_list")
    val white_list: String?,
    @SerializedName("md5")
    val md5: String?,
    @SerializedName("node_id")
    val node_id: String?,
)

/*
 * Represents one member's record with upload and down rates plus creation, update and expiry
 * times.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Timestamps and rates are kept as the Long values given; member_name is the only nullable field.
 */
data class Duration(
    @SerializedName("created_at") val created_at: Long,
    @SerializedName("down_rate") val down_rate: Long,
    @SerializedName("expired_at") val expired_at: Long,
    @SerializedName("id") val id: String,
    @SerializedName("member_id") val member_id: String,
    @SerializedName("member_name") val member_name: String?,
    @SerializedName("updated_at") val updated_at: Long,
    @SerializedName("upload_rate") val upload_rate: Long
)

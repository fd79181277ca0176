package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Describes one payment option read by Gson. created_at and updated_at are parsed as Int, so a
 * text value or a number outside Int range fails to parse.
 */
data class PayType(
    @SerializedName("created_at")
    val created_at: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("updated_at")
    val updated_at: Int,
    @SerializedName("value")
    val value: String
)

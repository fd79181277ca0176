package app.model2

import com.google.gson.annotations.SerializedName

/**
 * created_at and updated_at are Int; urlValue is non-null, unlike SpeedMeasure.measureValue.
 */
data class Urls(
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
    val urlValue: String
)

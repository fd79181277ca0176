package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Only measureValue is nullable; id, key and name are non-null.
 */
data class SpeedMeasure(
    @SerializedName("id")
    val id: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val measureValue: String?
)

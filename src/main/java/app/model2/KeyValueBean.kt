package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Every property is a non-null String with no default value.
 */
data class KeyValueBean(

    @SerializedName("id")
    val id: String,

    @SerializedName("key")
    val key: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("value")
    val value: String
    )

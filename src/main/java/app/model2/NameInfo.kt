/*
 * Holds one name, tagged with its language, and an optional description.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class NameInfo(
    @SerializedName("language") val language: String,
    @SerializedName("name") val name: String,
    @SerializedName("desc") val desc: String?
)

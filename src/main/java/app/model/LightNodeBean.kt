/*
 * Holds one node entry as Gson maps it from JSON keys; only id is non-null, and the constructor
 * defaults both flags to false.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class LightNodeBean(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("icon") var icon: String?,
    @field:SerializedName("name") var name2: String?,
    @field:SerializedName("description") var description2: String?,
    @field:SerializedName("is_recommend") var isRecommend: Boolean = false,
    @field:SerializedName("is_default") var isDefault: Boolean = false,
    @field:SerializedName("small_icon") var small_icon: String?
)

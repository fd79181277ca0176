/*
 * Holds one node record parsed by Gson, with each key matching its property name. Only data, icon
 * and name are declared nullable, so the other fields are expected in every payload.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class NodeRandomApiBean(
    @SerializedName("category_id") val category_id: String,
    @SerializedName("data") val `data`: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("id") val id: String,
    @SerializedName("ip") val ip: String,
    @SerializedName("name") val name: String?,
    @SerializedName("position") val position: Int,
    @SerializedName("protocol") val protocol: String,
    @SerializedName("type") val type: Int
)

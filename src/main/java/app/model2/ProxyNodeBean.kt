/*
 * Gson model of a single proxy node. Each property is filled from the JSON key in its
 * SerializedName, so categoryId reads category_id. Because pingTime lies outside the data-class
 * identity, two nodes that differ only in ping compare equal.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class ProxyNodeBean(

    @SerializedName("category_id")
    val categoryId: String,

    @SerializedName("data")
    val data: String,

    @SerializedName("icon")
    val icon: String,

    @SerializedName("id")
    val id: String,

    @SerializedName("ip")
    val ip: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("position")
    val position: Int,

    @SerializedName("protocol")
    val protocol: String,

    @SerializedName("type")
    val type: Int
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it; stays
     * null until assigned.
     */
    @SerializedName("pingTime")
    var pingTime: Int? = null;
}

/**
 * The node randomNode returns has the same shape as a listed node, so both names are one type.
 */
typealias KeyNodeBean = ProxyNodeBean

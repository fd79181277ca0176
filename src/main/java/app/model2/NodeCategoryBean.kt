package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Only desc may be null; name_info and nodes are required lists, which may be empty.
 */
data class NodeCategoryBean(

    @SerializedName("created_at")
    val created_at: Int,

    @SerializedName("icon")
    val icon: String,

    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("desc")
    val desc: String?,

    @SerializedName("name_info")
    val name_info: List<NameInfo>,

    @SerializedName("nodes")
    val nodes: List<ProxyNodeBean>,

    @SerializedName("position")
    val position: Int,

    @SerializedName("proxy_type")
    val proxy_type: Int,

    @SerializedName("status")
    val status: Int,

    @SerializedName("type")
    val type: Int,

    @SerializedName("updated_at")
    val updated_at: Int
    )

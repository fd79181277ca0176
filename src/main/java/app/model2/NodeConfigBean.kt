package app.model2

import com.google.gson.annotations.SerializedName

/**
 * data is required, while black_list and white_list may be null.
 */
data class NodeConfigBean(

    @SerializedName("data")
    val `data`: String,

    @SerializedName("black_list")
    val blackList: String?,

    @SerializedName("white_list")
    val whiteList: String?
)

package app.bean

import com.google.gson.annotations.SerializedName

/**
 * The newest build for this channel. The codes are numeric strings: an update exists when
 * versionCode is above this build's, and it is forced when minVersionCode is.
 */
data class VersionInfo(
    @SerializedName("version_code")
    val versionCode: String,
    @SerializedName("min_version_code")
    val minVersionCode: String,
    @SerializedName("version_name")
    val versionName: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("url")
    val url: String
)

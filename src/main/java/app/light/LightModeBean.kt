package app.light

import com.google.gson.annotations.SerializedName

/**
 * Both flags are read and written under the names given by SerializedName.
 */
data class LightModeBean(@SerializedName("enable") val enable: Boolean, @SerializedName("force") val force: Boolean)

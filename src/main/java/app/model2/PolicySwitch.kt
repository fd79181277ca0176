/*
 * Carries a single Boolean flag from the JSON key "android", defaulting to false.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PolicySwitch(
    @SerializedName("android")
    val android: Boolean = false
)

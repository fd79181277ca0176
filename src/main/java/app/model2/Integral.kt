/*
 * Wraps one string under the android key, which defaults to empty when built in Kotlin.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Integral(
    @SerializedName("android") val android: String = ""
)

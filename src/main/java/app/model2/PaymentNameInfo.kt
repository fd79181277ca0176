/*
 * Pairs a name with a language, and implements Serializable for Java object serialization.
 */
package app.model2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class PaymentNameInfo(
    @SerializedName("name")
    val name: String,
    @SerializedName("language")
    val language: String
): Serializable

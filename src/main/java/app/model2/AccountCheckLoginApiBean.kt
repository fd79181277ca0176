/*
 * Holds the account token, which Gson maps from the JSON "token" field.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class AccountCheckLoginApiBean(
    @SerializedName("token")
    val accountToken: String
)

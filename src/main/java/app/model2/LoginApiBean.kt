/*
 * Pairs the token from a login response with the account user that comes back with it.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class LoginApiBean(
    @SerializedName("token")val token: String,
    @SerializedName("user")val user: AccountUserInfoApiBean
)

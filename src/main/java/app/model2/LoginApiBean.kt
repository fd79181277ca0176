package app.model2

import la.ParamName

/**
 * Both token and user are non-null and have no defaults.
 */
data class LoginApiBean(
    @ParamName("token")val token: String,
    @ParamName("user")val user: AccountUserInfoApiBean
)

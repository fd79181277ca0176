package app.model2

import serialization.ParamName

/**
 * Carries a single non-null token and no other fields.
 */
data class AccountCheckLoginApiBean(
    @ParamName("token")
    val token: String
)

package app.model2

import java.io.Serializable
import serialization.ParamName

/**
 * Implements java.io.Serializable, so it can be passed where a Serializable is accepted. Both
 * fields are non-null.
 */
data class PaymentNameInfo(
    @ParamName("name")
    val name: String,
    @ParamName("language")
    val language: String
): Serializable

/*
 * Maps the JSON object of configured links, with the policy switch and integral sections nested as
 * their own types.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * The string fields default to empty when built in Kotlin; integral, policy_switch and
 * repair_order may be null.
 */
data class ConfigUrl(
    @SerializedName("consumer") val consumer: String = "",
    @SerializedName("distribution") val distribution: String = "",
    @SerializedName("integral") val integral: Integral?,
    @SerializedName("level") val level: String = "",
    @SerializedName("policy") val policy: String = "",
    @SerializedName("policy_switch") val policy_switch: PolicySwitch?,
    @SerializedName("recommend") val recommend: String = "",
    @SerializedName("service") val service: String = "",
    @SerializedName("repair_order") val repair_order: String?
)

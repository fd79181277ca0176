package app.model2

import la.ParamName

/**
 * Every String field except repair_order defaults to an empty string; integral, policy_switch and
 * repair_order are nullable.
 */
data class ConfigUrl(
    @ParamName("consumer") val consumer: String = "",
    @ParamName("distribution") val distribution: String = "",
    @ParamName("integral") val integral: Integral?,
    @ParamName("level") val level: String = "",
    @ParamName("policy") val policy: String = "",
    @ParamName("policy_switch") val policy_switch: PolicySwitch?,
    @ParamName("recommend") val recommend: String = "",
    @ParamName("service") val service: String = "",
    @ParamName("repair_order") val repair_order: String?
)

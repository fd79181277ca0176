package app.model2

import serialization.ParamName

/**
 * Each ParamName key must match the payload key exactly; renaming a property leaves the format
 * unchanged.
 */
data class NodePingPpAndroidConfigBean(
    @ParamName("l") val l: Int,
    @ParamName("s") val s: Int,
    @ParamName("p") val p: Int,
)

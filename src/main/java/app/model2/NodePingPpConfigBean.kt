package app.model2

import serialization.ParamName

/**
 * Holds one NodePingPpAndroidConfigBean read from the "tv" key, declared non-null.
 */
data class NodePingPpConfigBean(
    @ParamName("tv") val tv: NodePingPpAndroidConfigBean,
)

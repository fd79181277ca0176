package app.model2

import serialization.ParamName

/**
 * Only value is nullable; id, key and name are non-null.
 */
data class SpeedMeasure(
    @ParamName("id")
    val id: String,
    @ParamName("key")
    val key: String,
    @ParamName("name")
    val name: String,
    @ParamName("value")
    val value: String?
)

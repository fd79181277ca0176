package app.model2

import serialization.ParamName

/**
 * created_at and updated_at are Int, not Long, so they hold at most Int.MAX_VALUE.
 */
data class PayType(
    @ParamName("created_at")
    val created_at: Int,
    @ParamName("id")
    val id: String,
    @ParamName("key")
    val key: String,
    @ParamName("name")
    val name: String,
    @ParamName("platform")
    val platform: String,
    @ParamName("type")
    val type: String,
    @ParamName("updated_at")
    val updated_at: Int,
    @ParamName("value")
    val value: String
)

package app.model2

import serialization.ParamName

/**
 * Only data, icon and name are nullable, so callers must handle them being absent.
 */
data class NodeRandomApiBean(
    @ParamName("category_id") val category_id: String,
    @ParamName("data") val `data`: String?,
    @ParamName("icon") val icon: String?,
    @ParamName("id") val id: String,
    @ParamName("ip") val ip: String,
    @ParamName("name") val name: String?,
    @ParamName("position") val position: Int,
    @ParamName("protocol") val protocol: String,
    @ParamName("type") val type: Int
)

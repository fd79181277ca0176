package app.model

import serialization.ParamName

/**
 * Only id is non-nullable; both flags default to false in the constructor.
 */
data class LightNodeBean(
    @field:ParamName("id") val id: String,
    @field:ParamName("icon") var icon: String?,
    @field:ParamName("name") var name: String?,
    @field:ParamName("description") var description: String?,
    @field:ParamName("is_recommend") var is_recommend: Boolean = false,
    @field:ParamName("is_default") var is_default: Boolean = false,
    @field:ParamName("small_icon") var small_icon: String?
)

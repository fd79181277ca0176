package app.model2

import la.ParamName

/**
 * Timestamps and rates are stored as Long values; member_name is the only nullable field.
 */
data class Duration(
    @ParamName("created_at") val created_at: Long,
    @ParamName("down_rate") val down_rate: Long,
    @ParamName("expired_at") val expired_at: Long,
    @ParamName("id") val id: String,
    @ParamName("member_id") val member_id: String,
    @ParamName("member_name") val member_name: String?,
    @ParamName("updated_at") val updated_at: Long,
    @ParamName("upload_rate") val upload_rate: Long
)

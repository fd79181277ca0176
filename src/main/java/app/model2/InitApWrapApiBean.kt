package app.model2

import la.ParamName

/**
 * Generic response wrapper: recordset carries the DATA payload and may be null.
 */
data class InitApWrapApiBean <DATA>(
    @ParamName("msg") val msg : String,
    @ParamName("recordset") val recordset : DATA?,
    @ParamName("status") val status : Int
)

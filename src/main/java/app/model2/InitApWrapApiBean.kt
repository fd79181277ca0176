package app.model2

import com.google.gson.annotations.SerializedName
import repository.ApiData

/**
 * Generic response wrapper: recordset carries the DATA payload and may be null.
 */
data class InitApWrapApiBean <DATA>(
    @SerializedName("msg") val msg : String,
    @SerializedName("recordset") val recordset : DATA?,
    @SerializedName("status") val status : Int
) : ApiData<DATA> {
    // The bootstrap client reads the same envelope through ApiData; status 0 is success.
    override fun code(): Int = status

    override fun successCode(): Int = 0

    override fun data(): DATA? = recordset

    override fun message(): String? = msg
}

/**
 * The payment status call reads the same envelope under this name.
 */
typealias ServiceResult<DATA> = InitApWrapApiBean<DATA>

/*
 * Holds a QR-code API response as Gson-mapped fields: a device code, an integer expiry, an id, a
 * platform and a token.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class QrCodeApiBean(

    @SerializedName("device_code")
    val device_code: String,

    @SerializedName("expired_at")
    val expiredAt: Int,

    @SerializedName("id")
    val id: String,

    @SerializedName("platform")
    val platform: String,

    @SerializedName("token")
    val token: String
)

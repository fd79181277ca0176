package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null, including err_msg, payment_url and qr_code. status and is_async are
 * separate flags, so one cannot stand in for the other.
 */
data class OrderApi(
    @SerializedName("err_msg")
    val err_msg: String,
    @SerializedName("is_async")
    val is_async: Boolean,
    @SerializedName("payment_id")
    val paymentId: String,
    @SerializedName("payment_params")
    val payment_params: String,
    @SerializedName("payment_url")
    val payment_url: String,
    @SerializedName("product_id")
    val product_id: String,
    @SerializedName("qr_code")
    val qrCode: String,
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("third_pay_id")
    val third_pay_id: String
)

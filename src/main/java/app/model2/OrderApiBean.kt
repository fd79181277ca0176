package app.model2

import serialization.ParamName

/**
 * Every field is non-null, including err_msg, payment_url and qr_code. status and is_async are
 * separate flags, so one cannot stand in for the other.
 */
data class OrderApiBean(
    @ParamName("err_msg")
    val err_msg: String,
    @ParamName("is_async")
    val is_async: Boolean,
    @ParamName("payment_id")
    val payment_id: String,
    @ParamName("payment_params")
    val payment_params: String,
    @ParamName("payment_url")
    val payment_url: String,
    @ParamName("product_id")
    val product_id: String,
    @ParamName("qr_code")
    val qr_code: String,
    @ParamName("status")
    val status: Boolean,
    @ParamName("third_pay_id")
    val third_pay_id: String
)

/*
 * Lists payment channels, each with a numeric code from 100 to 110, a distinct tag and a broader
 * type. Several channels share one type; for example, four carry alipay. So only the code or the
 * tag identifies a single channel.
 */
package app.payment

enum class PaymentChannel(val code: Int, val tag: String, val type: String) {
    NOWPAY_APP(100, "nowpay_app", "nowpay_app"),

    ALIPAY(101, "alipay_native", "alipay"),

    ALIPAY_H5(102, "alipay_h5", "alipay"),

    WECHAT(103, "wechat", "wechat"),

    WECHAT_H5(104, "wechat_h5", "nowpay_h5"),

    PAYPAL(105, "paypal", "paypal"),

    PAYPAL_SUB(106, "paypal_sub", "paypal_sub"),

    GP(107, "gp", "gp"),

    ALIPAY_SUBS(108, "alipay_subscribe", "alipay"),

    GP_SUBS(109, "gp_subs", "gp"),

    ALIPAY_NATIVE_3(110, "alipay_native_3.0", "alipay"),
}

package app.model2

import la.c_2

/**
 * equals, hashCode and copy cover every constructor property, so two beans differing only in
 * last_login_at or duration are unequal. Unlike VpnProductApiBean, it does not implement
 * Serializable, so it cannot be passed where java.io.Serializable is required.
 */
data class AccountUserInfoApiBean(
    @c_2("avatar")
    val avatar: String,
    @c_2("channel_id")
    val channel_id: String?,
    @c_2("city")
    val city: String?,
    @c_2("created_at")
    val created_at: Int,
    @c_2("device_code")
    val device_code: String,
    @c_2("duration")
    val duration: Duration,
    @c_2("email")
    val email: String?,
    @c_2("id")
    val id: String,
    @c_2("invite_count")
    val invite_count: Int,
    @c_2("invite_uid")
    val invite_uid: String?,
    @c_2("is_expired")
    val is_expired: Boolean,
    @c_2("is_vip")
    val is_vip: Boolean,
    @c_2("is_guest")
    val is_guest: Boolean,
    @c_2("is_paid")
    val is_paid: Boolean,
    @c_2("last_login_at")
    val last_login_at: Map<String, String>?,
    @c_2("last_login_ip")
    val last_login_ip: String,
    @c_2("err_msg")
    val last_visit_time: Int,
    @c_2("mobile")
    val mobile: String,
    @c_2("mobile_code")
    val mobile_code: String,
    @c_2("platform")
    val platform: String,
    @c_2("promoter_status")
    val promoter_status: Int,
    @c_2("register_city")
    val register_city: String?,
    @c_2("register_ip")
    val register_ip: String,
    @c_2("status")
    val status: Int,
    @c_2("updated_at")
    val updated_at: Int,
    @c_2("username")
    val username: String,
    @c_2("vip_level")
    val vip_level: Int
) {

}

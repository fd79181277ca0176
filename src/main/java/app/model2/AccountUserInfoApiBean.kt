/*
 * Gson turns a user-info JSON object into this immutable data class, matching each property to the
 * JSON key in its SerializedName annotation. The two methods read server-sent flags and compute
 * nothing from the dates.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Gson fills properties by reflection, not through this constructor, so a key missing from the
 * JSON can leave even a non-null-typed property null instead of failing. Renaming a SerializedName
 * value stops that key from being read.
 */
data class AccountUserInfoApiBean(
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("channel_id")
    val channel_id: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("created_at")
    val created_at: Int,
    @SerializedName("device_code")
    val device_code: String,
    @SerializedName("duration")
    val duration: Duration,
    @SerializedName("email")
    val email: String?,
    @SerializedName("id")
    val id: String,
    @SerializedName("invite_count")
    val invite_count: Int,
    @SerializedName("invite_uid")
    val invite_uid: String?,
    @SerializedName("is_expired")
    val is_expired: Boolean,
    @SerializedName("is_vip")
    val is_vip: Boolean,
    @SerializedName("is_guest")
    val is_guest: Boolean,
    @SerializedName("is_paid")
    val is_paid: Boolean,
    @SerializedName("last_login_at")
    val last_login_at: Map<String, String>?,
    @SerializedName("last_login_ip")
    val last_login_ip: String,
    @SerializedName("last_visit_time")
    val last_visit_time: Int,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("mobile_code")
    val mobile_code: String,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("promoter_status")
    val promoter_status: Int,
    @SerializedName("register_city")
    val register_city: String?,
    @SerializedName("register_ip")
    val register_ip: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("updated_at")
    val updated_at: Int,
    @SerializedName("username")
    val username: String,
    @SerializedName("vip_level")
    val vip_level: Int
) {
    /** Expiry comes only from the server's is_expired flag; the client never compares dates. */
    fun isExpired(): Boolean = is_expired

    // Returns the server's is_vip flag as sent, without checking vip_level, is_paid or is_expired,
    // so a maintainer wanting an active-VIP check must combine them separately.
    fun isVip(): Boolean = is_vip
}

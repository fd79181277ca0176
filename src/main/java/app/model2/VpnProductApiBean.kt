package app.model2

import la.c_2
import java.io.Serializable

/**
 * No serialVersionUID is declared, so changing any property breaks reading copies serialized
 * earlier. Reassigning payment_types changes hashCode, so don't reassign it while the bean sits in
 * a hash set.
 */
data class VpnProductApiBean(
    @c_2("colors")
    val colors: List<String>,
    @c_2("created_at")
    val created_at: Int,
    @c_2("duration")
    val duration: Int,
    @c_2("gift_duration")
    val gift_duration: Int,
    @c_2("icon")
    val icon: String,
    @c_2("id")
    val id: String,
    @c_2("is_subscribe")
    val is_subscribe: Boolean,
    @c_2("name")
    val name: String,
    @c_2("origin_price")
    val origin_price: Int,
    @c_2("platform")
    val platform: String,
    @c_2("position")
    val position: Int,
    @c_2("price")
    val price: Int,
    @c_2("price_info")
    val price_info: List<PriceInfo>,
    @c_2("status")
    val status: Int,
    @c_2("updated_at")
    val updated_at: Int,
    @c_2("payment_types")
    var payment_types: List<PaymentTypes>?
) : Serializable {

}

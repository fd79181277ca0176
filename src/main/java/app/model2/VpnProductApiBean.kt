package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * No serialVersionUID is declared, so changing any property breaks reading copies serialized
 * earlier. Reassigning paymentTypes changes hashCode, so don't reassign it while the bean sits in
 * a hash set.
 */
data class VpnProductApiBean(
    @SerializedName("colors")
    val colors: List<String>,
    @SerializedName("created_at")
    val created_at: Int,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("gift_duration")
    val gift_duration: Int,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("is_subscribe")
    val is_subscribe: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("origin_price")
    val origin_price: Int,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("position")
    val position: Int,
    @SerializedName("price")
    val price: Int,
    @SerializedName("price_info")
    val priceInfo: List<PriceInfo>,
    @SerializedName("status")
    val status: Int,
    @SerializedName("updated_at")
    val updated_at: Int,
    @SerializedName("payment_types")
    var paymentTypes: List<PaymentTypes>?
) : Serializable {

}

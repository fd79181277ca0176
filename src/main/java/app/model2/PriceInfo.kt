/*
 * Holds pricing for one country as Gson-mapped fields: text for unit price, new unit price and
 * discount, integer original and selling prices, and a currency symbol. It is Serializable, so it
 * can be passed whole.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PriceInfo(

    @SerializedName("country")
    val country: String,

    @SerializedName("unit_price_info")
    val unitPriceInfo: String,

    @SerializedName("new_unit_price_info")
    val new_unit_price_info: String,

    @SerializedName("discount_info")
    val discountInfo: String,

    @SerializedName("origin_price")
    val origin_price: Int,

    @SerializedName("sell_price")
    val sellPrice: Int,

    @SerializedName("symbol")
    val symbol: String

) : Serializable

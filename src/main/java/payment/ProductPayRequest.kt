/*
 * Creates an order for a product on the server through ApiService.createOrder and delivers the
 * returned OrderApi through succeed or fail. setParams stores the product, the pay type and an
 * optional sub pay type. canLoad refuses to load until the product and pay type are non-null.
 * loadData then builds the form map and handles the reply on the main thread.
 */
package payment

import app.api2.ApiService
import app.api2.ServerConfig
import app.model2.OrderApi
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.util.CountryHelper
import java.util.HashMap

/**
 * order creation request
 */

class ProductPayRequest : PagingModel<OrderApi>() {

    private var productId: String? = null
    private var payType: String? = null
    private var subPayType: String? = null

    /**
     * The product id is checked before the pay type, so when both are missing only the product id
     * is reported.
     */
    override fun canLoad(): Boolean {
        if (productId == null) {
            checkParams("mProductId")
            return false
        }

        if (payType == null) {
            checkParams("mPayType")
            return false
        }

        return super.canLoad()
    }

    override fun loadData() {
        val params = buildParams(productId!!, payType!!, subPayType)
        ServerConfig.getInstance().createService(ApiService::class.java)
                .createOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.status == 0) {
                        // A status of 0 with a null recordset is still treated as a failure.
                        if (result.recordset != null) {
                            succeed(result.recordset)
                        } else {
                            fail("Abnormal data")
                        }
                    } else {
                        fail(result.msg, result.status)
                    }
                }, {
                    fail("Abnormal data")
                })
    }

    /**
     * Produces a map with product_id, country_code and pay_type, and adds sub_pay_type only when
     * it is non-empty. For example, a null or empty sub pay type gives three entries, and "card"
     * gives four.
     */
    private fun buildParams(productId: String, payType: String, subPayType: String?): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["product_id"] = productId
        params["country_code"] = CountryHelper.getCountryCode()
        params["pay_type"] = payType

        if (!subPayType.isNullOrEmpty()) {
            params["sub_pay_type"] = subPayType!!
        }

        return params
    }

    fun setParams(productId: String?, payType: String?, subPayType: String?): ProductPayRequest {
        this.productId = productId
        this.payType = payType
        this.subPayType = subPayType
        return this
    }

}

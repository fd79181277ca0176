package payment

import app.api2.ApiService
import app.api2.ServerConfig
import app.request.PagingModel
import java.util.HashMap
import app.model2.VpnProductApiBean

/**
 * product list request
 */

class OrderListRequest : PagingModel<HashMap<String, List<VpnProductApiBean>>>() {

    /**
     * Takes no parameters, so canLoad is not overridden.
     */
    override fun loadData() {
        ServerConfig.api.instance.createService(ApiService::class.java)
                .products
                .subscribeOn(og.b_2.e())
                .observeOn(of.b_2.e())
                .subscribe({ result ->
                    if (result.status == 0) {
                        // Status 0 with a null recordset fails with "Abnormal data", the same as a
                        // transport error.
                        if (result.recordset != null) {
                            succeed(result.recordset)
                        } else {
                            loadFail("Abnormal data")
                        }
                    } else {
                        fail(result.msg, result.status)
                    }
                }, {
                    loadFail("Abnormal data")
                })
    }
}

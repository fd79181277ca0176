/*
 * Loads the product lists, keyed by string, for a paging model. It calls the products endpoint
 * once and reports the recordset through succeed, or a message through fail.
 */
package payment

import app.api2.ApiService
import app.api2.ServerConfig
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.HashMap
import app.model2.VpnProductApiBean

/**
 * product list request
 */

class ProductListRequest : PagingModel<HashMap<String, List<VpnProductApiBean>>>() {

    /**
     * Takes no parameters, so canLoad is not overridden.
     */
    override fun loadData() {
        // Work runs on the IO scheduler and results are delivered on the main thread, so succeed
        // and fail run there.
        ServerConfig.getInstance().createService(ApiService::class.java)
                .products
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.status == 0) {
                        // Status 0 with a null recordset fails with "Abnormal data", the same as a
                        // transport error.
                        if (result.recordset != null) {
                            succeed(result.recordset)
                        } else {
                            fail("Abnormal data")
                        }
                    } else {
                        // A non-zero status passes the server's message and status code on.
                        fail(result.msg, result.status)
                    }
                }, {
                    fail("Abnormal data")
                })
    }
}

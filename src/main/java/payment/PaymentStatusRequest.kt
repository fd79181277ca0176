/*
 * Asks the server, through ApiService.checkOrder, whether a payment has completed, and delivers
 * the Boolean answer through the PagingModel succeed and fail callbacks. A caller sets the id with
 * setPaymentId before loading. canLoad blocks loading while the id is null, which keeps the
 * non-null assertion in loadData from throwing.
 */
package payment

import app.api2.ApiService
import app.api2.ServerConfig
import app.model2.ServiceResult
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * payment status check request
 */

class PaymentStatusRequest : PagingModel<Boolean>() {
    private var paymentId: String? = null

    override fun canLoad(): Boolean {
        if (paymentId == null) {
            checkParams("mPaymentId")
            return false
        }

        return super.canLoad()
    }

    override fun loadData() {
        val service = ServerConfig.getInstance().createService(ApiService::class.java)
        // The request runs on the io scheduler, and its result is handled on the Android main
        // thread.
        service.checkOrder(paymentId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({result: ServiceResult<Boolean> ->
                    if (result.status == 0) {
                        if (result.recordset != null) {
                            succeed(result.recordset)
                        } else {
                            fail("Abnormal data")
                        }
                    } else {
                        // A nonzero status passes the server's message and code on to fail, while
                        // a transport or parse error gets only the generic message.
                        fail(result.msg, result.status)
                    }
                }, {
                    fail("Abnormal data")
                })
    }

    fun setPaymentId(paymentId: String?): PaymentStatusRequest {
        this.paymentId = paymentId
        return this
    }
}

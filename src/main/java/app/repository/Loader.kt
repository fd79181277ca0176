package app.repository

import app.api2.ServerConfig
import app.model2.AccountUserInfoApiBean
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The signed-in user's info (v1/account/info), for the token SignatureInterceptor sends.
 */
class Loader : PagingModel<AccountUserInfoApiBean>() {
    /**
     * Fetches the info again: after login, on screen entry and after a payment, the stored info
     * is replaced by the server's current one.
     */
    override fun reset() {
        load()
    }

    override fun loadData() {
        ServerConfig.getInstance().api.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ respond ->
                // A non-zero status carries the server's message and code; status 0 without a
                // recordset fails like a transport error.
                if (respond.status != 0) {
                    fail(respond.msg, respond.status)
                    return@subscribe
                }
                val data = respond.recordset ?: run {
                    fail("Abnormal data")
                    return@subscribe
                }
                succeed(data)
            }, { throwable ->
                fail(throwable.message)
            })
    }
}

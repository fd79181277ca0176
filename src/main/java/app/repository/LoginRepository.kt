package app.repository

import app.api2.ServerConfig
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The hmac (v1/account/hmac) a password is hashed with before login or account deletion.
 */
class LoginRepository : PagingModel<String>() {
    override fun loadData() {
        ServerConfig.getInstance().api.getHmac()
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

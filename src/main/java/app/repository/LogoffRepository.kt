package app.repository

import app.api2.ServerConfig
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Account deletion (v1/account/logoff) for the signed-in account. Only the status matters: the
 * server sends no recordset to read.
 */
class LogoffRepository : PagingModel<String>() {
    private var password: String? = null

    /** The password hashed with the hmac, as for login. */
    fun setPassword(password: String): LogoffRepository {
        this.password = password
        return this
    }

    override fun canLoad(): Boolean {
        if (password == null) {
            checkParams("password")
            return false
        }
        return super.canLoad()
    }

    override fun loadData() {
        ServerConfig.getInstance().api.logoff(password!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ respond ->
                if (respond.status != 0) {
                    fail(respond.msg, respond.status)
                    return@subscribe
                }
                succeed(respond.recordset ?: "")
            }, { throwable ->
                fail(throwable.message)
            })
    }
}

package app.repository

import app.account.AccountManager
import app.api2.ServerConfig
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Logout (v1/account/logout). The result is not used: the account is cleared locally either way.
 */
class Helper : PagingModel<String>() {
    private var token: String = ""

    /**
     * Takes the token now: AccountManager.logout clears the account right after this call,
     * before the request is sent.
     */
    fun request() {
        token = AccountManager.accountToken ?: ""
        load()
    }

    override fun loadData() {
        ServerConfig.getInstance().api.logout(token)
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

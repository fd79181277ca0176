/*
 * Sends the logout request with the token captured by request().
 */
package app.repository

import app.account.AccountManager
import app.api2.ServerConfig
import app.request.PagingModel
import app.request.loadFrom

/**
 * Logout (v1/account/logout). The result is not used: the account is cleared locally either way.
 */
class LogoutRepository : PagingModel<String>() {
    /**
     * Empty when no token was stored; the request is still sent with it.
     */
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
        // The empty-string fallback lets a status-0 answer succeed without data.
        loadFrom(ServerConfig.getInstance().api.logout(token), noRecordset = "")
    }
}

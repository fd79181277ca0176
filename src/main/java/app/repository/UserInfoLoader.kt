/*
 * Fetches the current user's info; calling reset() just sends a new request, which is how the
 * account info gets refreshed.
 */
package app.repository

import app.api2.ServerConfig
import app.model2.AccountUserInfoApiBean
import app.request.PagingModel
import app.request.loadFrom

/**
 * The signed-in user's info (v1/account/info), for the token SignatureInterceptor sends.
 */
class UserInfoLoader : PagingModel<AccountUserInfoApiBean>() {
    /**
     * Fetches the info again: after login, on screen entry and after a payment, the stored info
     * is replaced by the server's current one.
     */
    override fun reset() {
        load()
    }

    override fun loadData() {
        // A status-0 answer without a recordset fails, because no noRecordset fallback is passed.
        loadFrom(ServerConfig.getInstance().api.getUserInfo())
    }
}

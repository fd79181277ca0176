/*
 * Fetches the server's hmac string through loadFrom. Callers hash a password with it, so every
 * login and every deletion starts here.
 */
package app.repository

import app.api2.ServerConfig
import app.request.PagingModel
import app.request.loadFrom

/**
 * The hmac (v1/account/hmac) a password is hashed with before login or account deletion.
 */
class HmacRepository : PagingModel<String>() {
    override fun loadData() {
        loadFrom(ServerConfig.getInstance().api.getHmac())
    }
}

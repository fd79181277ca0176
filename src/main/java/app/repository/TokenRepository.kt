/*
 * Sends a password login once setLoginParams has stored all three values; its result is the login
 * answer that carries the token.
 */
package app.repository

import app.api2.ServerConfig
import app.model2.LoginApiBean
import app.request.PagingModel
import app.request.loadFrom

/**
 * Password login (v1/account/login): the answer carries the account token.
 */
class TokenRepository : PagingModel<LoginApiBean>() {
    private var type: String? = null
    private var account: String? = null
    private var password: String? = null

    /**
     * type is "mobile" or "email"; password is already hashed with the hmac.
     */
    fun setLoginParams(type: String, account: String, password: String): TokenRepository {
        // Returns this so the caller can chain load().
        this.type = type
        this.account = account
        this.password = password
        return this
    }

    /**
     * If any of the three is missing, checkParams reports it as loginParams and no request goes
     * out.
     */
    override fun canLoad(): Boolean {
        if (type == null || account == null || password == null) {
            checkParams("loginParams")
            return false
        }
        return super.canLoad()
    }

    override fun loadData() {
        // The stored values are sent in the order type, account, password.
        loadFrom(ServerConfig.getInstance().api.login(type!!, account!!, password!!))
    }
}

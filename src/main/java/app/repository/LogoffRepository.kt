/*
 * Sends the deletion request once setPassword has stored the hashed password.
 */
package app.repository

import app.api2.ServerConfig
import app.request.PagingModel
import app.request.loadFrom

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

    /**
     * Without a password, checkParams reports it and nothing is sent.
     */
    override fun canLoad(): Boolean {
        if (password == null) {
            checkParams("password")
            return false
        }
        return super.canLoad()
    }

    override fun loadData() {
        // noRecordset is an empty string, so a status-0 answer with no recordset still succeeds,
        // with an empty result.
        loadFrom(ServerConfig.getInstance().api.logoff(password!!), noRecordset = "")
    }
}

/*
 * Checks one QR session per load: the caller sets the session with withQrCode, then load sends its
 * id and token.
 */
package app.repository

import app.api2.ServerConfig
import app.model2.AccountCheckLoginApiBean
import app.model2.QrCodeApiBean
import app.request.PagingModel
import app.request.loadFrom

/**
 * One check of a QR login session (v1/account/qrcode/check). It fails until another device has
 * approved the session, and then carries the account token.
 */
class LoginCheckRepository : PagingModel<AccountCheckLoginApiBean>() {
    private var qrCode: QrCodeApiBean? = null

    /**
     * Returns this so the call chains into load(); a null session is stored and then refused by
     * canLoad.
     */
    fun withQrCode(qrCode: QrCodeApiBean?): LoginCheckRepository {
        this.qrCode = qrCode
        return this
    }

    /**
     * A missing session is reported through checkParams, and the request is never sent.
     */
    override fun canLoad(): Boolean {
        if (qrCode == null) {
            checkParams("qrCode")
            return false
        }
        return super.canLoad()
    }

    override fun loadData() {
        val session = qrCode!!
        loadFrom(ServerConfig.getInstance().api.checkQrCode(session.id, session.token))
    }
}

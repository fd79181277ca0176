/*
 * Asks the server for a new QR login session via loadFrom; a status-0 answer without a session
 * fails.
 */
package app.repository

import app.api2.ServerConfig
import app.model2.QrCodeApiBean
import app.request.PagingModel
import app.request.loadFrom

/**
 * A new QR login session (v1/account/qrcode); its JSON is what the QR code shows.
 */
class QrCodeRepository : PagingModel<QrCodeApiBean>() {
    override fun loadData() {
        loadFrom(ServerConfig.getInstance().api.getQrCode())
    }
}

package app.repository

import app.api2.ServerConfig
import app.model2.QrCodeApiBean
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * A new QR login session (v1/account/qrcode); its JSON is what the QR code shows.
 */
class InfoRepository : PagingModel<QrCodeApiBean>() {
    override fun loadData() {
        ServerConfig.getInstance().api.getQrCode()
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

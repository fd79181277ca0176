/*
 * Sends the daily-active report. loadData builds the service, sends keepAlive on an io thread and
 * handles the reply on the main thread. onResponse turns a status-0 reply with a recordset into
 * succeed and anything else into fail; transport errors go through onError.
 */
package app.servers

import app.api2.ApiService
import app.api2.ServerConfig
import app.model2.InitApWrapApiBean
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Sends the daily-active report (ApiService.keepAlive) and reports the answer through succeed or
 * fail, as PagingModel defines.
 */
class ActiveReportTask : PagingModel<String>() {
    override fun loadData() {
        ServerConfig.getInstance()
            .createService(ApiService::class.java)
            .keepAlive()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResponse(it) }, { onError(it) })
    }

    /**
     * The throwable's details are dropped, so every transport error fails with the same text.
     */
    private fun onError(throwable: Throwable?) {
        fail("failed")
    }

    private fun onResponse(response: InitApWrapApiBean<String>) {
        // A non-zero status fails with the server's message and status. A missing recordset fails
        // with a generic message.
        if (response.status != 0) {
            fail(response.msg, response.status)
            return
        }
        // Unlike loadFrom there is no fallback value, so status 0 without a recordset still fails.
        val set = response.recordset
        if (set == null){
            fail("failed")
            return
        }

        // Only a status-0 reply carrying a recordset gets here.
        succeed(set)

    }


}

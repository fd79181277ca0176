/*
 * Fetches the light modes for the system language and delivers them as a list whose entries may be
 * null. A non-zero status, a missing recordset or a request error ends in fail; otherwise the list
 * reaches succeed on the main thread.
 */
package app.vpn2

import app.api2.ApiService
import app.api2.ServerConfig
import app.model.LightNodeBean
import app.netutil.LocaleUtils
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class NodeListTask : PagingModel<List<LightNodeBean?>?>() {
    override fun loadData() {
        val api = ServerConfig.getInstance().createService(ApiService::class.java)
        api.getLightModes(LocaleUtils.getSystemLanguage()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ respond ->
                if (respond.status != 0) {
                    fail(respond.msg, respond.status)
                    return@subscribe
                }

                val data = respond.recordset ?: run {
                    fail("获取节点失败")
                    return@subscribe
                }
                succeed(data)
            }, { throwable ->
                fail("获取节点失败")
            })
    }
}

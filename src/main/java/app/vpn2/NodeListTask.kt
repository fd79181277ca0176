package app.vpn2

import app.api2.ApiService
import app.api2.ServerConfig
import app.model.LightNodeBean
import app.netutil.LocaleUtils
import app.request.PagingModel
import ui.UiSchedulers
import worker.WorkerSchedulers

class NodeListTask : PagingModel<List<LightNodeBean?>?>() {
    override fun loadData() {
        val api = ServerConfig.getApi().createService(ApiService::class.java)
        api.getLightModes(LocaleUtils.getSystemLanguage()).subscribeOn(WorkerSchedulers.get())
            .observeOn(UiSchedulers.get())
            .subscribe({ respond ->
                if (respond.status != 0) {
                    // Any non-zero status is a failure and carries the server's message and code.
                    fail(respond.msg, respond.status)
                    return@subscribe
                }

                // A zero status with no recordset is reported like a thrown error.
                val data = respond.recordset ?: run {
                    loadFail("获取节点失败")
                    return@subscribe
                }
                succeed(data)
            }, { throwable ->
                loadFail("获取节点失败")
            })
    }
}

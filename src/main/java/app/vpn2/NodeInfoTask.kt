package app.vpn2

import app.api2.ApiService
import app.api2.ServerConfig
import app.model2.NodeCategoryBean
import app.request.PagingModel
import ui.UiSchedulers
import worker.WorkerSchedulers

/** 获取所有节点信息 */
class NodeInfoTask : PagingModel<List<NodeCategoryBean>>() {
    override fun loadData() {
        val api = ServerConfig.getApi().createService(ApiService::class.java)
        // The language is always "zh", whatever the system locale.
        api.getNodes("zh")
            .subscribeOn(WorkerSchedulers.get())
            .observeOn(UiSchedulers.get())
            .subscribe({ respond ->
                if (respond.status != 0) {
                    fail(respond.msg, respond.status)
                    return@subscribe
                }

                // A success status with no recordset fails the same way as a network error.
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

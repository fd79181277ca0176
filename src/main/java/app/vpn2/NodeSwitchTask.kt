package app.vpn2

import app.api2.ApiService
import app.api2.ServerConfig
import app.model2.NodeConfigBean
import app.netutil.NetworkUtils
import app.request.PagingModel
import com.xc.vpn.free.tv.initap.App
import ui.UiSchedulers
import worker.WorkerSchedulers

class NodeSwitchTask : PagingModel<NodeConfigBean>() {
    private var modeId: String? = null

    override fun loadData() {
        val api = ServerConfig.getApi().createService(ApiService::class.java)
        val language = NetworkUtils.getDnsServers(App.getInstance())
        // setModeId must run before loading; a null modeId throws here.
        val paramModeId = modeId!!
        api.chooseLightMode(language, paramModeId)
            .subscribeOn(WorkerSchedulers.get())
            .observeOn(UiSchedulers.get())
            .subscribe({ respond ->
                if (respond.status != 0) {
                    // Any non-zero status counts as failure and passes on the server's message and
                    // code.
                    fail(respond.msg, respond.status)
                    return@subscribe
                }

                val data = respond.recordset ?: run {
                    loadFail("获取节点失败")
                    return@subscribe
                }
                succeed(data)
            }, { throwable ->
                loadFail("获取节点失败")
            })
    }

    /**
     * Returns this so it can be chained before loading.
     */
    fun setModeId(modeId: String?): NodeSwitchTask {
        this.modeId = modeId
        return this
    }
}

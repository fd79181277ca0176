/*
 * Requests one node's connection configuration from the server, sending the node id, the current
 * routing mode and the device's DNS servers. Callers set the id with the chainable setNodeId
 * before loading, and canLoad refuses to start while it is null. loadData runs the request on the
 * IO scheduler and reports on the main thread through PagingModel's succeed or fail. A non-zero
 * status, a missing recordset or a thrown error each end in fail.
 */
package app.vpn2

import app.api2.ApiService
import app.api2.ServerConfig
import app.model2.NodeConfigBean
import app.netutil.NetworkUtils
import app.request.PagingModel
import app.storage.InterProcessStore
import com.xc.vpn.free.tv.initap.App
import com.xc.vpn.free.tv.initap.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/** 获取节点配置 */
class NodeConfigTask : PagingModel<NodeConfigBean>() {
    private var nodeId: String? = null

    /**
     * A null id is reported by parameter name through checkParams, and loading is blocked.
     */
    override fun canLoad(): Boolean {
        if (nodeId == null) {
            checkParams("mNodeId")
            return false
        }
        return super.canLoad()
    }

    override fun loadData() {
        val api = ServerConfig.getInstance().createService(ApiService::class.java)

        // The non-null assertion throws if loading starts while nodeId is still null.
        api.chooseNode(nodeId!!, vpnMode, NetworkUtils.getDnsServers(App.getAppContext()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ respond ->
                if (respond.status != 0) {
                    // The server's own message and status code are passed on unchanged.
                    fail(respond.msg, respond.status)
                    return@subscribe
                }

                val data = respond.recordset ?: run {
                    fail(App.getAppContext().getString(R.string.vpn_get_config_failed))
                    return@subscribe
                }
                succeed(data)
            }, { throwable ->
                fail(App.getAppContext().getString(R.string.vpn_get_config_failed))
            })
    }

    fun setNodeId(nodeId: String?): NodeConfigTask {
        this.nodeId = nodeId
        return this
    }

    /**
     * Stored mode 1 maps to "smart", and 1 is also the default when the key is absent; any other
     * value, such as 2, gives "global".
     */
    private val vpnMode: String
        /**
         * 当前的 VPN 模式
         */
        get() = if (InterProcessStore.getInt("key_vpn_mode", 1) == 1) "smart" else "global"
}

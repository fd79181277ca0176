/*
 * Selects a light mode on the server by its mode id together with the device's DNS servers and
 * returns the resulting node configuration. The id comes from the chainable setModeId. This class
 * does not override canLoad, so no parameter check runs before loadData. Results and errors go to
 * succeed or fail on the main thread.
 */
package app.vpn2

import app.api2.ApiService
import app.api2.ServerConfig
import app.model2.NodeConfigBean
import app.netutil.NetworkUtils
import app.request.PagingModel
import com.xc.vpn.free.tv.initap.App
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class NodeSwitchTask : PagingModel<NodeConfigBean>() {
    private var modeId: String? = null

    override fun loadData() {
        val api = ServerConfig.getInstance().createService(ApiService::class.java)
        val dns = NetworkUtils.getDnsServers(App.getAppContext())
        // The non-null assertion throws if modeId is still null when loading starts.
        val paramModeId = modeId!!
        api.chooseLightMode(dns, paramModeId)
            .subscribeOn(Schedulers.io())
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

    fun setModeId(modeId: String?): NodeSwitchTask {
        this.modeId = modeId
        return this
    }
}

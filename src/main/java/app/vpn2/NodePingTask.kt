/*
 * Sends the ping list that was set through setNodePingList to the server as one JSON string and
 * passes back the server's string result. canLoad blocks loading until the list is set. The
 * request runs on the IO scheduler with main-thread callbacks. Every failure path except a
 * non-zero status reports the same "data error" message.
 */
package app.vpn2

import app.api2.ApiService
import app.api2.ServerConfig
import app.model2.NodePingBean
import app.request.PagingModel
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/** 节点 ping */
class NodePingTask : PagingModel<String>() {
    private var nodePingList: List<NodePingBean?>? = null

    override fun canLoad(): Boolean {
        if (nodePingList == null) {
            checkParams("mNodePingListData")
            return false
        }
        return super.canLoad()
    }

    override fun loadData() {
        // The list is serialized again on each load, so changes made through setNodePingList
        // before a load are always sent.
        val json = Gson().toJson(nodePingList)
        val api = ServerConfig.getInstance().createService(ApiService::class.java)

        api.ping(json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ respond ->
                if (respond.status != 0) {
                    fail(respond.msg, respond.status)
                    return@subscribe
                }

                val data = respond.recordset ?: run {
                    fail("data error")
                    return@subscribe
                }
                succeed(data)
            }, { throwable ->
                fail("data error")
            })
    }

    fun setNodePingList(nodePingList: List<NodePingBean?>?): NodePingTask {
        this.nodePingList = nodePingList
        return this
    }
}

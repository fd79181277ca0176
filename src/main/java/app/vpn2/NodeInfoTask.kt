/*
 * Fetches every node category for the system language and hands the list to succeed on the main
 * thread. No parameters are needed, so canLoad is not overridden.
 */
package app.vpn2

import app.api2.ApiService
import app.api2.ServerConfig
import app.model2.NodeCategoryBean
import app.netutil.LocaleUtils
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/** 获取所有节点信息 */
class NodeInfoTask : PagingModel<List<NodeCategoryBean>>() {
    override fun loadData() {
        val api = ServerConfig.getInstance().createService(ApiService::class.java)
        api.getNodes(LocaleUtils.getSystemLanguage())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ respond ->
                if (respond.status != 0) {
                    fail(respond.msg, respond.status)
                    return@subscribe
                }

                // A zero status with a null recordset fails with the same message as a network
                // error.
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

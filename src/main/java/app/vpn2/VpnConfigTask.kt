/*
 * Asks the server for a randomly chosen node's key configuration, sending a type code, a delay
 * string and the system language. configure sets both parameters, but type may be left null for
 * loadData to pick. Responses go through the same status, recordset and error checks as the other
 * tasks.
 */
package app.vpn2

import app.api2.ApiService
import app.api2.ServerConfig
import app.model2.KeyNodeBean
import app.netutil.LocaleUtils
import app.request.PagingModel
import app.account.AccountManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/** VPN 配置获取 */
class VpnConfigTask : PagingModel<KeyNodeBean>() {
    private var type: Int? = null
    private var delay: String = ""

    override fun loadData() {
        if (type == null) {
            // An unverified account gets type 2 and any other gets 1. The value is stored, so
            // later loads reuse it until configure runs again.
            type = if (AccountManager.isNotVerified()) 2 else 1
        }
        val api = ServerConfig.getInstance().createService(ApiService::class.java)
        api.randomNode(type!!, delay, LocaleUtils.getSystemLanguage())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ respond ->
                if (respond.status != 0) {
                    fail(respond.msg, respond.status)
                    return@subscribe
                }

                val data = respond.recordset ?: run {
                    fail("获取配置失败")
                    return@subscribe
                }
                succeed(data)
            }, { throwable ->
                fail("获取配置失败")
            })
    }

    /**
     * Calling configure() with no arguments resets type to null and delay to "", so the next load
     * picks the type again from the account state.
     */
    fun configure(type: Int? = null, delay: String = ""): VpnConfigTask {
        this.type = type
        this.delay = delay
        return this
    }
}

package wd

import app.api2.ServerConfig
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The v3 config (v3/config) as raw JSON text, which ConfigStore keeps and parses. Like
 * ConfigCache, a load answers from memory once fetched, and clear() drops that and fetches again.
 */
class ConfigDataStore : PagingModel<String>() {

    private var cached: String? = null

    override fun loadData() {
        cached?.let {
            succeed(it)
            return
        }
        ServerConfig.getInstance().api.getConfigV3()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ respond ->
                if (respond.status != 0) {
                    fail(respond.msg, respond.status)
                    return@subscribe
                }
                val data = respond.recordset ?: run {
                    fail("Abnormal data")
                    return@subscribe
                }
                cached = data
                succeed(data)
            }, { throwable ->
                fail(throwable.message)
            })
    }

    fun clear() {
        cached = null
        load()
    }
}

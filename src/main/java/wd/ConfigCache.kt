package wd

import app.api2.ServerConfig
import app.model2.ConfigApiBean
import app.request.PagingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The app config (api/config). A load answers from the copy kept in memory once one was fetched;
 * clear() drops that copy and fetches again, which is how a newly chosen base URL gets its config.
 */
class ConfigCache : PagingModel<ConfigApiBean>() {

    private var cached: ConfigApiBean? = null

    override fun loadData() {
        cached?.let {
            succeed(it)
            return
        }
        ServerConfig.getInstance().api.getConfig()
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

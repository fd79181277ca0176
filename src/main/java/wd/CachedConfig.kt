/*
 * Gives subclasses a fetch-once config: the first load runs request() and keeps the value, and
 * later loads return it at once through succeed.
 */
package wd

import app.model2.InitApWrapApiBean
import app.request.PagingModel
import app.request.loadFrom
import io.reactivex.rxjava3.core.Observable

/**
 * A config kept in memory: a load answers from the copy once one was fetched, and clear() drops
 * that copy and fetches again, which is how a newly chosen base URL gets its config.
 */
abstract class CachedConfig<T : Any> : PagingModel<T>() {

    private var cached: T? = null

    /** The request that fetches the config. */
    protected abstract fun request(): Observable<InitApWrapApiBean<T>>

    override fun loadData() {
        cached?.let {
            succeed(it)
            return
        }
        loadFrom(request()) { cached = it }
    }

    fun clear() {
        cached = null
        // Dropping the copy first makes this load fetch anew instead of answering from it.
        load()
    }
}

/*
 * Shared bridge from an RxJava Observable to a PagingModel's succeed and fail. Each repository's
 * loadData passes its request here and receives the result on the main thread.
 */
package app.request

import app.model2.InitApWrapApiBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Sends one API request for this model, on the io scheduler, and reports its answer on the main
 * thread. A non-zero status carries the server's message and code; status 0 without a recordset
 * succeeds with [noRecordset] where the caller needs none (logout, logoff), and otherwise fails
 * like a transport error. [onData] sees the data just before succeed (a cache keeps it there).
 */
fun <T : Any> PagingModel<T>.loadFrom(
    request: Observable<InitApWrapApiBean<T>>,
    noRecordset: T? = null,
    onData: (T) -> Unit = {}
) {
    request
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ respond ->
            if (respond.status != 0) {
                // The status is passed on as the code, so listeners can tell server errors apart
                // from transport failures.
                fail(respond.msg, respond.status)
                return@subscribe
            }
            // For logout, noRecordset is "", so a null recordset yields "". With both null, the
            // request fails with "Abnormal data" and onData never runs.
            val data = respond.recordset ?: noRecordset ?: run {
                fail("Abnormal data")
                return@subscribe
            }
            onData(data)
            // onData runs before succeed, so anything it stores is in place when listeners hear of
            // the success.
            succeed(data)
        }, { throwable ->
            fail(throwable.message)
        })
}

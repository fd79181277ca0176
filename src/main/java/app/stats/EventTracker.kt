/*
 * Runs ActiveReportTask at most once per day, based on DateUtils.isToday applied to the time of
 * the last success. A single shared instance registers itself as the task's listener. onSuccess
 * records the time, and onError leaves it unchanged, so the next flushIfStale call loads again.
 */
package app.stats

import app.netutil.DateUtils
import app.request.PageResult
import app.request.PagingListener
import app.request.PagingModel
import app.servers.ActiveReportTask

class EventTracker: PagingListener<String>{

    private var lastEventTime  = 0L

    private val reportTask by lazy { ActiveReportTask() }

    init { reportTask.listener = this }

    fun flushIfStale(){

        if (DateUtils.isToday(lastEventTime)) return

        reportTask.load()
    }

    companion object{

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EventTracker() }

    }

    override fun onError(
        model: PagingModel<*>,
        message: String?,
        code: Int?,
        vararg result: PageResult
    ) {

    }

    override fun onSuccess(
        model: PagingModel<*>,
        data: String,
        vararg result: PageResult
    ) {

        lastEventTime = System.currentTimeMillis()
    }
}

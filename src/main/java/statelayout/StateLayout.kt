/*
 * Holds an immutable list of status pages collected by its builder, and hands them to a new
 * StateLayoutManager for each view it is attached to.
 */
package statelayout

import android.view.View
import app.loadstate.StatusPage

/**
 * The set of status pages a screen can show. Built with [StateLayoutBuilder], then attached to the
 * view the pages cover.
 */
class StateLayout private constructor(private val pages: List<StatusPage>) {

    /**
     * Wraps [target] so the pages can be shown over it; [onRetry] runs when a page's retry control
     * is used. The page instances belong to the returned manager, so attach a built layout once.
     */
    fun <T : View> attach(target: T, onRetry: (View?) -> Unit): StateLayoutManager<T> =
        StateLayoutManager(target, pages, onRetry)

    fun <T : View> register(target: T, onRetry: (View?) -> Unit): StateLayoutManager<T> =
        attach(target, onRetry)

    class StateLayoutBuilder {
        private val pages = ArrayList<StatusPage>()

        // The manager keys pages by class, so adding two pages of one class keeps only the last.
        fun add(page: StatusPage): StateLayoutBuilder {
            pages.add(page)
            return this
        }

        fun addPage(page: StatusPage): StateLayoutBuilder = add(page)

        fun addCallback(page: StatusPage): StateLayoutBuilder = add(page)

        // The list is copied, so pages added later do not change a built layout.
        fun build(): StateLayout = StateLayout(ArrayList(pages))
    }
}

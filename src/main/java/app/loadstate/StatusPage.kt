/*
 * Abstract base for one load-state page. A subclass supplies its layout through layoutResId and
 * wires the inflated views in onBindStatusView. The listener field, the page's only state, links
 * its retry controls back to the screen.
 */
package app.loadstate

import android.content.Context
import android.view.View

/**
 * One load-state page (loading, error, expired...) that a [statelayout.StateLayoutManager] shows
 * over its target view. A page names its layout and wires its views; its retry controls call
 * [listener], which the manager points at the screen's retry action.
 */
abstract class StatusPage {

    /** Set by the manager the page is attached to. */
    var listener: OnRefreshListener? = null

    /**
     * Resource id of the layout inflated for this page before onBindStatusView runs.
     */
    abstract fun layoutResId(): Int

    /**
     * Called once after the page's layout is inflated. Returning false lets the manager make the
     * whole page a retry control; true means the page wired its own controls (or wants none).
     */
    abstract fun onBindStatusView(context: Context?, view: View?): Boolean

    /**
     * A fun interface, so a Kotlin lambda can serve as the listener; view is the clicked control
     * and may be null.
     */
    fun interface OnRefreshListener {
        fun onRefresh(view: View?)
    }
}

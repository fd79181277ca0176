/*
 * Swaps between a content view and lazily inflated status pages inside a wrapper frame. The
 * constructor moves the target into the frame and gives every page one retry listener. showPage
 * inflates a page on its first request, hides the other page views and hides the target; reset
 * hides all pages and shows the target again.
 */
package statelayout

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.loadstate.StatusPage

/**
 * Shows one status page at a time over [target], or the target itself ("content").
 *
 * The target is moved into a FrameLayout that takes its place (same index, layout params and id,
 * so sibling constraints still resolve); page layouts are inflated on first use into that frame.
 * While a page shows, the target stays laid out but invisible.
 */
class StateLayoutManager<T : View> internal constructor(
    val target: T,
    pages: List<StatusPage>,
    onRetry: (View?) -> Unit
) {
    /**
     * Lookup is by exact class, so a subclass of an added page does not match.
     */
    private val pages: Map<Class<out StatusPage>, StatusPage> = pages.associateBy { it.javaClass }
    private val pageViews = HashMap<Class<out StatusPage>, View>()
    private val container: FrameLayout = FrameLayout(target.context)

    init {
        val parent = target.parent as? ViewGroup
        // A target with no parent is still wrapped, but the frame is then attached nowhere.
        if (parent != null) {
            val index = parent.indexOfChild(target)
            val params = target.layoutParams
            // Removed before the frame is added, so the frame takes its exact index.
            parent.removeViewAt(index)
            container.id = target.id
            // The target keeps its id and saves its own state; the frame must not save under it.
            container.isSaveEnabled = false
            parent.addView(container, index, params)
        }
        container.addView(
            target,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        val listener = StatusPage.OnRefreshListener { view -> onRetry(view) }
        pages.forEach { it.listener = listener }
    }

    /** Shows the page of class [page]; a class that was not added to the builder is ignored. */
    fun showPage(page: Class<out StatusPage>) {
        val statusPage = pages[page] ?: return
        val pageView = pageViews.getOrPut(page) {
            val view = View.inflate(container.context, statusPage.layoutResId(), null)
            // A false return means the page wired nothing itself, so tapping anywhere on it
            // triggers retry.
            if (!statusPage.onBindStatusView(container.context, view)) {
                view.setOnClickListener { statusPage.listener?.onRefresh(it) }
            }
            container.addView(
                view,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            view
        }
        pageViews.values.forEach { if (it !== pageView) it.visibility = View.GONE }
        pageView.visibility = View.VISIBLE
        pageView.bringToFront()
        // INVISIBLE rather than GONE keeps the target's size, so the frame does not collapse.
        target.visibility = View.INVISIBLE
    }

    fun showStatus(page: Class<out StatusPage>) = showPage(page)

    fun showCallback(page: Class<out StatusPage>) = showPage(page)

    /** Hides every page and shows the target again. */
    fun reset() {
        // Page views stay inflated and cached, so showing a page again reuses them.
        pageViews.values.forEach { it.visibility = View.GONE }
        target.visibility = View.VISIBLE
    }

    fun showContent() = reset()

    fun showSuccess() = reset()
}

/*
 * Callback through which clicks on generated link spans reach the screen, together with the view
 * that showed the link.
 */
package app.linkclick

import android.view.View

/**
 * Click on a link span made by app.links.LinkTextHelper; [content] is the link rule (the text the
 * caller passed as link), not the matched text.
 */
interface LinkClickListener {
    fun onLinkClick(view: View, content: String)
}

/*
 * Converts dp to pixels and back using the display density: at density 2.0, 8 dp is 16.0 px.
 */
package app.netutil

import android.content.Context

object DensityUtils {

    fun dpToPx(context: Context, dp: Int): Float {
        return dp * context.resources.displayMetrics.density
    }

    fun pxToDp(context: Context, px: Int): Float {
        return px / context.resources.displayMetrics.density
    }
}

/*
 * Renders any drawable into a bitmap of a chosen size and config. It also changes drawable bounds
 * one edge at a time and keeps the edges that are not given.
 */
package app.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.Px

fun Drawable.toBitmap(
    @Px width: Int = intrinsicWidth,
    @Px height: Int = intrinsicHeight,
    config: Bitmap.Config? = null
): Bitmap {
    if (this is BitmapDrawable) {
        // A bitmap drawable is reused or scaled only when no config is requested or its config
        // already matches; otherwise it is redrawn below.
        if (config == null || bitmap.config == config) {
            // Fast-path to return the original bitmap when no scaling is needed.
            if (width == bitmap.width && height == bitmap.height) {
                // Returns the drawable's own bitmap instance, not a copy.
                return bitmap
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
    }
    val oldLeft: Int = bounds.left
    val oldTop: Int = bounds.top
    val oldRight: Int = bounds.right
    val oldBottom: Int = bounds.bottom
    // Width and height must be positive; for example, a 24x24 vector asked for at 48x48 draws into
    // a new 48x48 ARGB_8888 bitmap.
    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))
    // Puts the caller's bounds back so the drawable still draws where it did before.
    setBounds(oldLeft, oldTop, oldRight, oldBottom)
    return bitmap
}

fun Drawable.updateBounds(
    @Px left: Int = this.bounds.left,
    @Px top: Int = this.bounds.top,
    @Px right: Int = this.bounds.right,
    @Px bottom: Int = this.bounds.bottom
) = setBounds(left, top, right, bottom)

/*
 * Wraps a bitmap in a BitmapDrawable that takes its density from the given resources.
 */
package app.drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

fun Bitmap.toDrawable(resources: Resources): BitmapDrawable {
    return BitmapDrawable(resources, this)
}

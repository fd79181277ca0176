/*
 * Wraps colors in plain ColorDrawables, either from a packed ARGB int or, on API 26 and up, from a
 * Color object.
 */
package app.drawable

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi

fun @receiver:ColorInt Int.toColorDrawable(): ColorDrawable {
    return ColorDrawable(this)
}

@RequiresApi(Build.VERSION_CODES.O)
fun Color.toColorDrawable(): ColorDrawable {
    return ColorDrawable(toArgb())
}

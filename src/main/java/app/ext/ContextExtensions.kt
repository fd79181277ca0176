/*
 * Small Context helpers. resolveAs fetches a system service by its class. The two
 * withStyledAttributes variants obtain a TypedArray, run the caller's block on it, then recycle
 * it.
 */
package app.ext

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

/**
 * The reified T supplies the service class at the call site, and null comes back when the platform
 * has no service of that class.
 */
inline fun <reified T : Any> Context.resolveAs() : T? {
    return ContextCompat.getSystemService(this, T::class.java)
}

inline fun Context.withStyledAttributes(@StyleRes resourceId: Int, attrs: IntArray, block: TypedArray.() -> Unit) {
    // Recycled right after block returns, so block must not keep the array.
    val typedArray = obtainStyledAttributes(resourceId, attrs)
    typedArray.block()
    typedArray.recycle()
}

/**
 * Zero defaults mean no default style attribute and no default style resource.
 */
inline fun Context.withStyledAttributesSet(
    set: AttributeSet? = null,
    attrs: IntArray,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0,
    block: TypedArray.() -> Unit
) {
    // Values are resolved from set first, then defStyleAttr, then defStyleRes, then the theme, in
    // Android's attribute resolution order.
    val typedArray = obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
    typedArray.block()
    typedArray.recycle()
}

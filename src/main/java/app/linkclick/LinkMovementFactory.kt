/*
 * Hands out Android's shared LinkMovementMethod: getInstance returns one singleton, so every
 * create() call yields the same object, cast from its MovementMethod type.
 */
package app.linkclick

import android.text.method.LinkMovementMethod

/**
 * The movement method that lets a TextView dispatch clicks (and D-pad selection) to its
 * ClickableSpans.
 */
class LinkMovementFactory {
    fun create(): LinkMovementMethod = LinkMovementMethod.getInstance() as LinkMovementMethod
}

package com.xc.vpn.free.tv.initap.base.tv.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class NavigationCursorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var animatorSet = AnimatorSet()
    private var currentX = 0
    private var animDuration: Long = 0

    init {
        hide()
    }

    fun createTranslateAnimator(location: Int): AnimatorSet {
        val translationX: ObjectAnimator = ObjectAnimator
            .ofFloat(this, "translationX", currentX.toFloat(), location.toFloat())
        // A fresh set per move: playTogether adds to a set, so a reused one would replay every
        // earlier move with this one.
        animatorSet = AnimatorSet()
        animatorSet.duration = animDuration
        animatorSet.playTogether(translationX)
        return animatorSet
    }

    /**
     * Moves with zero duration, then sets 200 ms for later animateTo calls. Until the first
     * jumpTo, animateTo also runs with zero duration.
     */
    fun jumpTo(location: Int) {
        animDuration = 0
        animateTo(location)
        animDuration = 200
    }

    fun hide() {
        visibility = View.INVISIBLE
    }

    fun animateTo(location: Int) {
        // location is treated as a center, so half the width is subtracted to center the cursor on
        // it; location 300 with width 40 gives translationX 280.
        val newPosition = location - width / 2
        if (currentX == newPosition) return
        // A running move is cancelled before the next one starts.
        if (animatorSet.isRunning) animatorSet.cancel()
        createTranslateAnimator(newPosition).start()
        currentX = newPosition
    }
}

/*
 * A horizontal row of text items for remote-control navigation that tracks one current index,
 * styles items as normal, selected or focused, and slides a NavigationCursorView under the current
 * item. Setting mDataList rebuilds the child TextViews. Each child then records its horizontal
 * center once it is laid out, and the child at defaultPos becomes current. D-pad keys and
 * moveSelection change mNowPos, restyle the old and new items, animate the cursor to the stored
 * center and report to the listener. The cursor moves only when a center has been recorded, so
 * moves made before layout leave it in place.
 */
package com.xc.vpn.free.tv.initap.base.tv.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.xc.vpn.free.tv.initap.R

class NavigationLinearLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var fontSize = 0f
    private var enlargeRate = 0f
    private var normalColor = 0
    private var selectColor = 0
    private var lightColor = 0
    private var defaultPos = 0
    private var itemSpace = 0
    /**
     * "same" gives every item a fixed width of itemSpace with centered text, "self" pads both
     * sides of each item by itemSpace, and any other value applies neither.
     */
    private var orderMode = ""
    var mDataList: List<String> = ArrayList()
        set(value) {
            field = value
            // Assigning a list rebuilds the children right away, even if it holds the same
            // strings.
            populateItems()
        }
    /**
     * Maps a child index to its center x, offset by the layout's own left edge. ItemLayoutListener
     * fills it and populateItems clears it.
     */
    private var itemCenters: MutableMap<Int, Int> = HashMap()
    /**
     * Stays -1 until the default item is laid out, so any early callback reports -1.
     */
    var mNowPos = -1

    var mNavigationListener: OnNavigationListener? = null
        set(value) {
            field = value
            // The new listener is told the current position at once; DPAD_LEFT is passed as the
            // key code.
            value?.onPositionChanged(mNowPos, KeyEvent.KEYCODE_DPAD_LEFT)
        }
    var mNavigationCursorView: NavigationCursorView? = null
        set(value) {
            field = value
            // Places the cursor without animation if the current center is already known;
            // otherwise the default item's layout pass places it later.
            itemCenters[mNowPos]?.let {
                field?.jumpTo(
                    it
                )
            }
        }

    init {
        readAttributes(attrs)

    }


    /**
     * Each read builds a new TextView. Its text color follows the selected state: selectColor when
     * selected, normalColor otherwise.
     */
    private val itemView: TextView
        get() {
            val colorStateList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
                ), intArrayOf(
                    selectColor,
                    normalColor
                )
            )
            val textView = TextView(context)
            // getDimension gives pixels, so the size is applied as pixels, not as sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            textView.setTextColor(colorStateList)
            textView.includeFontPadding = false
            if (orderMode == ORDER_MODE_SAME) {
                textView.layoutParams = LayoutParams(itemSpace, LayoutParams.WRAP_CONTENT)
                textView.gravity = Gravity.CENTER
            } else if (orderMode == ORDER_MODE_SELF) {
                textView.setPadding(itemSpace, 0, itemSpace, 0)
            }
            return textView
        }

    /**
     * Does nothing when position has no child, such as -1 before any item is current. The
     * isSelected checks skip setting the glow and selection again on an item that already has
     * them.
     */
    private fun applyItemState(position: Int, state: Int) {
        val itemView = getChildAt(position)
        if (itemView == null) {
            return
        }
        when (state) {
            STATE_NORMAL -> {
                ViewCompat.animate(itemView).scaleX(1f).scaleY(1f).translationZ(0f).start()
                (itemView as TextView).setShadowLayer(0f, 0f, 0f, lightColor)
                itemView.setSelected(false)
            }

            STATE_SELECTED -> {
                // Only a scaled item is animated back, for example one at 1.1 after focus has left
                // the row.
                val isExceedingArea = itemView.getScaleX() != 1f
                if (isExceedingArea) {
                    ViewCompat.animate(itemView).scaleX(1f).scaleY(1f).translationZ(0f).start()
                }
                if (!itemView.isSelected) {
                    (itemView as TextView).setShadowLayer(25f, 0f, 0f, lightColor)
                    itemView.setSelected(true)
                }
            }

            STATE_FOCUSED -> {
                ViewCompat.animate(itemView).scaleX(enlargeRate)
                    .scaleY(enlargeRate).translationZ(0f).start()
                if (!itemView.isSelected) {
                    (itemView as TextView).setShadowLayer(25f, 0f, 0f, lightColor)
                    itemView.setSelected(true)
                }
            }

            else -> {}
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.NavigationLinearLayout)
            // Each value falls back to the default shown when the attribute is absent. With a null
            // AttributeSet, the fields keep their initial values.
            fontSize = typedArray.getDimension(R.styleable.NavigationLinearLayout_home_FontSize, 30f)
            enlargeRate =
                typedArray.getFloat(R.styleable.NavigationLinearLayout_home_EnlargeRate, 1.1f)
            normalColor =
                typedArray.getColor(R.styleable.NavigationLinearLayout_home_FontColorNormal, Color.WHITE)
            selectColor =
                typedArray.getColor(R.styleable.NavigationLinearLayout_home_FontColorSelect, Color.BLUE)
            lightColor =
                typedArray.getColor(R.styleable.NavigationLinearLayout_home_FontColorLight, Color.RED)
            defaultPos = typedArray.getInteger(R.styleable.NavigationLinearLayout_home_DefaultPos, 0)
            orderMode =
                typedArray.getString(R.styleable.NavigationLinearLayout_home_OrderMode)?:"self"
            itemSpace = typedArray.getDimensionPixelSize(
                R.styleable.NavigationLinearLayout_home_ItemSpace, 10
            )
            typedArray.recycle()
        }
    }

    private fun populateItems() {
        if (itemCenters.isNotEmpty()) {
            itemCenters.clear()
        }
        // Existing children are reused. For example, 5 children and 3 strings remove the children
        // at index 4 and then 3, while 3 children and 5 strings add two new item views.
        if (mDataList.size > childCount) {
            do {
                addView(itemView)
            } while (mDataList.size > childCount)
        } else if (mDataList.size < childCount) {
            do {
                removeViewAt(childCount - 1)
            } while (mDataList.size < childCount)
        }
        // mNowPos is kept, so the old current item is reset to normal before the texts change. The
        // item at defaultPos is styled again when its layout listener fires.
        if (mNowPos != -1 && mNowPos < childCount) {
            applyItemState(mNowPos, STATE_NORMAL)
        }
        var i = 0
        val len = childCount - 1
        // With no children len is -1, so the loop body never runs.
        while (i <= len) {
            val itemView = getChildAt(i) as TextView
            itemView.text = mDataList[i]
            // The listener removes itself on its first call, so each child records its center once
            // per populate.
            itemView.viewTreeObserver.addOnGlobalLayoutListener(
                ItemLayoutListener(
                    itemView, this, i
                )
            )
            if (i == len) break
            ++i
        }
    }

    /**
     * Moves one step without the focused enlargement; the listener always receives DPAD_LEFT,
     * whichever direction was taken. At either end, for example mNowPos 0 with LEFT, nothing
     * happens.
     */
    fun moveSelection(keyCode: Int) {
        if (mNowPos > 0 && KeyEvent.KEYCODE_DPAD_LEFT == keyCode || mNowPos < childCount - 1 && KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            applyItemState(mNowPos, STATE_NORMAL)
            mNowPos = if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) mNowPos - 1 else mNowPos + 1
            applyItemState(mNowPos, STATE_SELECTED)
            itemCenters[mNowPos]?.let {
                mNavigationCursorView?.animateTo(
                    it
                )
            }
            mNavigationListener?.onPositionChanged(mNowPos, KeyEvent.KEYCODE_DPAD_LEFT)
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // On gaining focus the current item is enlarged and the cursor is shown; on losing it the
        // item drops to the selected style and the cursor is hidden.
        applyItemState(mNowPos, if (gainFocus) STATE_FOCUSED else STATE_SELECTED)
        mNavigationCursorView?.visibility = if (gainFocus) VISIBLE else INVISIBLE
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!=null && event.action == KeyEvent.ACTION_DOWN) {
            // MENU is reported with the current position and consumed.
            if (KeyEvent.KEYCODE_MENU==keyCode){
                mNavigationListener?.onPositionChanged(mNowPos, keyCode)
                return true
            }
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // LEFT and RIGHT are consumed even at the ends of the row, so they never reach
                    // super.
                    if (mNowPos > 0) {
                        applyItemState(mNowPos, STATE_NORMAL)
                        // The pre-decrement makes the item to the left current before it is styled
                        // and the cursor moves.
                        applyItemState(--mNowPos, STATE_FOCUSED)
                        itemCenters[mNowPos]?.let {
                            mNavigationCursorView?.animateTo(
                                it
                            )
                        }
                        mNavigationListener?.onPositionChanged(mNowPos, keyCode)
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (mNowPos < childCount - 1) {
                        applyItemState(mNowPos, STATE_NORMAL)
                        applyItemState(++mNowPos, STATE_FOCUSED)
                        itemCenters[mNowPos]?.let {
                            mNavigationCursorView?.animateTo(
                                it
                            )
                        }
                        mNavigationListener?.onPositionChanged(mNowPos, keyCode)
                    }
                    return true
                }

                // UP and DOWN are only reported; they fall through to super.onKeyDown.
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                    mNavigationListener?.onPositionChanged(mNowPos, keyCode)
                }
            }
        }


        return super.onKeyDown(keyCode, event)
    }

    // Records the item's horizontal center once laid out and applies the default selection.
    private class ItemLayoutListener(
        private val view: TextView,
        private val layout: NavigationLinearLayout,
        private val index: Int
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // For example, with layout.left 40, view.left 100 and width 60, the center is 40 + 100
            // + 30 = 170. The cursor then subtracts half its own width.
            val center = view.left + (view.width / 2) + layout.left
            layout.itemCenters[index] = center
            // Only the default index applies the selection; every other child just stores its
            // center.
            if (layout.defaultPos == index) {
                layout.mNowPos = layout.defaultPos
                // The focused style is used when the row already has focus, so an item laid out
                // while focused appears enlarged.
                layout.applyItemState(layout.mNowPos, if (layout.isFocused) STATE_FOCUSED else STATE_SELECTED)
                layout.itemCenters[layout.mNowPos]?.let {
                    layout.mNavigationCursorView?.jumpTo(
                        it
                    )
                }

                layout.mNavigationCursorView?.visibility = View.VISIBLE
                // Reports the default position with DPAD_LEFT, as the listener setter does.
                layout.mNavigationListener?.onPositionChanged(layout.mNowPos, KeyEvent.KEYCODE_DPAD_LEFT)
            }
        }
    }


    companion object {
        /**
         * These values only need to differ from each other; applyItemState ignores any other
         * value.
         */
        private const val STATE_NORMAL = 666
        private const val STATE_SELECTED = 667
        private const val STATE_FOCUSED = 668
        private const val ORDER_MODE_SAME = "same"
        private const val ORDER_MODE_SELF = "self"
    }

    interface OnNavigationListener {
        fun onPositionChanged(position: Int, keyCode: Int)
    }

}

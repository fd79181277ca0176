/*
 * Sets per-item spacing for a RecyclerView. Every item gets the regular left, right, top and
 * bottom spaces, and the first and last items can have their top and bottom overridden. The
 * constructors only fill fields. getItemOffsets reads those fields on each layout pass, so a field
 * changed later applies from the next pass.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration() : RecyclerView.ItemDecoration() {

    // -1 means "not set": the regular spacing applies
    var firstTopSpace = -1
    /**
     * This is read only inside the first-item branch, so it has no effect unless firstTopSpace is
     * also set.
     */
    var firstBottomSpace = -1

    var lastTopSpace = -1
    var lastBottomSpace = -1

    var topSpace = 0
    var bottomSpace = 0
    var leftSpace = 0
    var rightSpace = 0

    constructor(
        topSpace: Int,
        bottomSpace: Int,
        leftSpace: Int,
        rightSpace: Int
    ) : this() {
        this.topSpace = topSpace
        this.bottomSpace = bottomSpace
        this.leftSpace = leftSpace
        this.rightSpace = rightSpace
        // These overrides equal the regular values, so the first and last items look like the
        // rest.
        firstTopSpace = topSpace
        lastBottomSpace = bottomSpace
    }

    constructor(
        topSpace: Int,
        bottomSpace: Int,
        leftSpace: Int,
        rightSpace: Int,
        firstTopSpace: Int = -1,
        lastBottomSpace: Int = -1
    ) : this() {
        this.topSpace = topSpace
        this.bottomSpace = bottomSpace
        this.leftSpace = leftSpace
        this.rightSpace = rightSpace
        this.firstTopSpace = firstTopSpace
        this.lastBottomSpace = lastBottomSpace
    }

    constructor(
        topSpace: Int,
        bottomSpace: Int,
        leftSpace: Int,
        rightSpace: Int,
        firstTopSpace: Int = -1,
        firstBottomSpace: Int = -1,
        lastTopSpace: Int = -1,
        lastBottomSpace: Int = -1
    ) : this() {
        this.topSpace = topSpace
        this.bottomSpace = bottomSpace
        this.leftSpace = leftSpace
        this.rightSpace = rightSpace
        this.firstTopSpace = firstTopSpace
        this.firstBottomSpace = firstBottomSpace
        this.lastBottomSpace = lastBottomSpace
        this.lastTopSpace = lastTopSpace
    }

    constructor(
        space: Int,
        firstTopSpace: Int = -1,
        lastBottomSpace: Int = -1
    ) : this() {
        this.topSpace = space
        this.bottomSpace = space
        this.leftSpace = space
        this.rightSpace = space
        // This equals bottomSpace, so it changes nothing for the first item's bottom.
        this.firstBottomSpace = space
        this.firstTopSpace = firstTopSpace
        this.lastBottomSpace = lastBottomSpace
    }

    constructor(
        space: Int,
        topSpace: Int,
        bottomSpace: Int,
        firstTopSpace: Int = -1,
        lastBottomSpace: Int = -1
    ) : this() {
        this.topSpace = topSpace
        this.bottomSpace = bottomSpace
        this.leftSpace = space
        this.rightSpace = space
        this.firstBottomSpace = space
        this.firstTopSpace = firstTopSpace
        this.lastBottomSpace = lastBottomSpace
    }


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Without an adapter there is no item count, and outRect keeps what super set.
        val adapter = parent.adapter ?: return

        val itemCount = adapter.itemCount
        val itemPosition = parent.getChildAdapterPosition(view)

        // Example: with topSpace 8, bottomSpace 8, firstTopSpace 16 and firstBottomSpace -1, item
        // 0 gets top 16 and bottom 8.
        if (firstTopSpace != -1 && itemPosition == 0) {
            outRect.top = firstTopSpace
            outRect.bottom = if (firstBottomSpace != -1) firstBottomSpace else bottomSpace
        } else {
            outRect.top = topSpace
            outRect.bottom = bottomSpace
        }

        outRect.left = leftSpace
        outRect.right = rightSpace

        // The last-item overrides run after the first-item ones, so they win when the list has one
        // item. For example, lastBottomSpace 24 replaces item 0's bottom.
        if (itemPosition == itemCount - 1) {
            if (lastBottomSpace != -1) {
                outRect.bottom = lastBottomSpace
            }
            if (lastTopSpace != -1) {
                outRect.top = lastTopSpace
            }
        }
    }
}

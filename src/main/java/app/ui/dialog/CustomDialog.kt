/*
 * Builds a themed Dialog from one layout resource. The Builder only records settings and queues
 * per-view actions. build() then creates the dialog, inflates the layout and sets it as content,
 * and applies cancelable, window size, gravity and animation. It attaches the dismiss listener and
 * finally runs the queued actions in order against the new dialog. Because the actions run after
 * setContentView, every text, visibility and click setting can find its view by id. Each build()
 * call inflates a fresh dialog, so one Builder can make several.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.xc.vpn.free.tv.initap.R

/**
 * The one layout-based dialog of the app. Every screen builds its dialogs through [Builder]: a
 * layout, optional window size/gravity/animation, texts and click handlers by view id. The content
 * view is set in [Builder.build], so findViewById/getView work before show().
 */
class CustomDialog private constructor(context: Context) : Dialog(context, R.style.alert_dialog) {

    /** Root of the inflated layout. */
    lateinit var view: View
        /**
         * Set only by Builder.build, the sole caller of the private constructor.
         */
        private set

    /**
     * Null when the layout has no view with that id; every Builder action then quietly does
     * nothing.
     */
    fun getView(@IdRes id: Int): View? = view.findViewById(id)

    class Builder(private val context: Context) {
        // Zero until setLayout or an alias is called, and zero names no layout, so a layout must
        // be set before build.
        private var layoutId = 0
        private var cancelable = true
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Without setSize the window keeps the size from the dialog style; the WRAP_CONTENT
        // defaults above are used only once this is true.
        private var sizeSet = false
        // Zero means unset: build leaves the layout's own margin, so a margin of exactly 0 cannot
        // override a non-zero one from XML.
        private var marginStart = 0
        private var marginEnd = 0
        // Null keeps the window's gravity; any Int, even 0, is applied.
        private var gravity: Int? = null
        private var animation = 0
        // Only one dismiss listener is kept; a second call replaces the first.
        private var dismissListener: DialogInterface.OnDismissListener? = null
        // Applied in the order given, so a later call for the same id wins.
        private val actions = ArrayList<(CustomDialog) -> Unit>()

        fun setLayout(@LayoutRes layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        fun layout(@LayoutRes layoutId: Int): Builder = setLayout(layoutId)

        fun setContentView(@LayoutRes layoutId: Int): Builder = setLayout(layoutId)

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        /** Window width and height in px or ViewGroup.LayoutParams.MATCH_PARENT/WRAP_CONTENT. */
        fun setSize(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            sizeSet = true
            return this
        }

        /** Margins of the content inside the window, in px. */
        fun setMarginStart(px: Int): Builder {
            marginStart = px
            return this
        }

        fun setMarginEnd(px: Int): Builder {
            marginEnd = px
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        /** Window animation style. */
        fun setAnimation(@StyleRes style: Int): Builder {
            animation = style
            return this
        }

        fun setText(@IdRes id: Int, text: CharSequence?): Builder {
            // The view with this id must be a TextView or a subclass, else the cast throws when
            // build runs the action.
            actions.add { it.getView(id)?.let { v -> (v as TextView).text = text } }
            return this
        }

        fun setTextRes(@IdRes id: Int, @StringRes resId: Int): Builder {
            actions.add { it.getView(id)?.let { v -> (v as TextView).setText(resId) } }
            return this
        }

        fun setVisibility(@IdRes id: Int, visibility: Int): Builder {
            actions.add { it.getView(id)?.visibility = visibility }
            return this
        }

        /** A handler that needs neither the view nor the dialog. */
        fun setClickListener(@IdRes id: Int, listener: () -> Unit): Builder {
            // A later listener for the same id replaces this one. None of the click setters
            // dismisses the dialog; the handler must do it.
            actions.add { it.getView(id)?.setOnClickListener { listener() } }
            return this
        }

        fun setClickListener(@IdRes id: Int, listener: (View?, CustomDialog) -> Unit): Builder {
            actions.add { dialog -> dialog.getView(id)?.setOnClickListener { v -> listener(v, dialog) } }
            return this
        }

        fun addOnClickListener(@IdRes id: Int, listener: (View?, CustomDialog) -> Unit): Builder =
            setClickListener(id, listener)

        fun setOnClickListener(@IdRes id: Int, listener: (View?, CustomDialog) -> Unit): Builder =
            setClickListener(id, listener)

        fun setOnClick(@IdRes id: Int, listener: (View?, CustomDialog) -> Unit): Builder =
            setClickListener(id, listener)

        /** A handler that gets only the clicked view. */
        fun setOnCancelClick(@IdRes id: Int, listener: (View?) -> Unit): Builder {
            // The dialog is not passed to the listener and stays open after the click.
            actions.add { it.getView(id)?.setOnClickListener { v -> listener(v) } }
            return this
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener): Builder {
            dismissListener = listener
            return this
        }

        fun build(): CustomDialog {
            val dialog = CustomDialog(context)
            val root = LayoutInflater.from(context).inflate(layoutId, FrameLayout(context), false)
            dialog.view = root
            // Inflated against a FrameLayout, so the layout's own size/margins/gravity are kept.
            val params = root.layoutParams as FrameLayout.LayoutParams
            if (marginStart != 0) params.marginStart = marginStart
            if (marginEnd != 0) params.marginEnd = marginEnd
            dialog.setContentView(root, params)
            dialog.setCancelable(cancelable)
            dialog.window?.let { window ->
                if (sizeSet) window.setLayout(width, height)
                gravity?.let { window.setGravity(it) }
                if (animation != 0) window.setWindowAnimations(animation)
            }
            dismissListener?.let { dialog.setOnDismissListener(it) }
            actions.forEach { it(dialog) }
            return dialog
        }

        // Same as build; each call makes a new dialog.
        fun create(): CustomDialog = build()
    }
}

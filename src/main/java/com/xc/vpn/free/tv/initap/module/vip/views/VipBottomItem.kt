/*
 * A compound row that inflates layout_vip_bottom_item into itself and fills its icon and text from
 * the vipItemIcon and vipItemContent XML attributes. Every constructor ends in the three-argument
 * one, which runs initAttrs once. When no attrs are given, as when the view is built in code, the
 * layout's own icon and text stay.
 */
package com.xc.vpn.free.tv.initap.module.vip.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xc.vpn.free.tv.initap.R

class VipBottomItem : LinearLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
    }


    fun initAttrs(attrs: AttributeSet?) {
        // Passing this as root attaches the inflated children to this LinearLayout, so the
        // returned view is this and the lookups search its children.
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_vip_bottom_item, this)
        val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        attrs?.let {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(it, R.styleable.VipBottomItem)
            // -1 means no icon was set, so the layout's own image is kept.
            val iconRes = typedArray.getResourceId(
                R.styleable.VipBottomItem_vipItemIcon,
                -1
            ) // -1 is a default value
            // A missing content attribute gives null, which leaves the text empty.
            val content = typedArray.getString(R.styleable.VipBottomItem_vipItemContent)
            if (iconRes != -1) {
                ivIcon.setImageResource(iconRes)
            }
            tvContent?.text = content
            // Returns the TypedArray for reuse; this must come after the last read from it.
            typedArray.recycle()
        }
    }
}

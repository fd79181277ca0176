/*
 * A payment-type row that inflates its own layout into itself and sets its icon and title from the
 * payTypeIcon and payTypeContent XML attributes. Callers show or hide the indicator image through
 * setIndicatorVisible.
 */
package com.xc.vpn.free.tv.initap.module.vip.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.xc.vpn.free.tv.initap.R

class PayTypeItem(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {

    var mIvIndicator: ImageView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_pay_type_item, this)
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val tvTitle: TextView? = view.findViewById(R.id.tvTitle)
        mIvIndicator = view.findViewById(R.id.ivIndicator)
        // Attributes are read only when the view comes from XML; with null attrs the layout's
        // default icon and title stay.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.PayTypeItem)
            // A value of -1 leaves the layout's own image.
            val imageRes = typedArray.getResourceId(R.styleable.PayTypeItem_payTypeIcon, -1)
            val text = typedArray.getString(R.styleable.PayTypeItem_payTypeContent)
            if (imageRes != -1) {
                ivIcon.setImageResource(imageRes)
            }
            tvTitle?.text = text
            // Recycled only after both values are read, since the TypedArray must not be used
            // after this call.
            typedArray.recycle()
        }
    }

    fun setIndicatorVisible(visible: Boolean) {
        mIvIndicator?.isVisible = visible
    }
}

package app.dialogs

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.VerticalGridView

class WrapContentGridView : VerticalGridView {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    // With a wrap_content height, measure against a large AT_MOST bound so every row is laid out.
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(
            widthSpec,
            if (layoutParams.height == LayoutParams.WRAP_CONTENT) MeasureSpec.makeMeasureSpec(
                Int.MAX_VALUE shr 2,
                MeasureSpec.AT_MOST
            ) else heightSpec
        )
    }
}

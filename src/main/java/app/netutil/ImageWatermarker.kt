/*
 * Produces new bitmaps with a watermark image or a line of text drawn over a source bitmap, and
 * rescales bitmaps with a matrix. Each position helper works out a top-left offset or a text
 * baseline and passes it to one of two drawing routines. drawWatermark composites onto a fresh
 * bitmap of the source's size and config, and drawTextOnBitmap draws onto a mutable copy. No state
 * is kept between calls, and the source bitmap is never drawn into.
 */
package app.netutil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect

class ImageWatermarker {
    /**
     * Returns null when src is null. Otherwise the result is a new bitmap with src's width, height
     * and config, and paddingLeft/paddingTop give the watermark's top-left corner in it.
     */
    fun drawWatermark(src: Bitmap?, watermark: Bitmap, paddingLeft: Int, paddingTop: Int): Bitmap? {
        if (src == null) {
            return null
        }

        //根据原图的Bitmap对象创建一个新的和原图一样大小的图片
        val newBitmap = Bitmap.createBitmap(
            src.width,
            src.height,
            src.config
        )

        var canvas = Canvas(newBitmap)

        // The source is painted first so that the watermark, drawn second, lands on top of it. Any
        // part of the watermark beyond the edges is clipped by the canvas.
        canvas.drawBitmap(src, 0f, 0f, null)
        canvas.drawBitmap(watermark, paddingLeft.toFloat(), paddingTop.toFloat(), null) //在指定位置画入水印

        canvas.save()
        canvas.restore()

        return newBitmap
    }

    fun drawWatermarkCentered(src: Bitmap, watermark: Bitmap): Bitmap? {

        // Integer division runs before the float conversion, so an odd leftover pixel is dropped:
        // (101-50)/2 = 25. A watermark larger than the source gets a negative offset and is cut at
        // both edges.
        var paddingLeft = ((src.width-watermark.width)/2).toFloat()
        var paddingTop = ((src.height-watermark.height)/2).toFloat()

        return drawWatermark(
            src,
            watermark,
            paddingLeft.toInt(),
            paddingTop.toInt()
        )
    }

    fun drawWatermarkBottomLeft(context: Context, src: Bitmap, watermark: Bitmap, margin: Int, paddingBottom: Int): Bitmap? {

        var paddingLeft = margin.toFloat()
        // The bottom edge of the watermark sits paddingBottom px above the image bottom: height
        // 1000, watermark 100 and paddingBottom 20 give a top of 880.
        var paddingTop = (src.height-watermark.height-paddingBottom).toFloat()

        return drawWatermark(src, watermark, paddingLeft.toInt(), paddingTop.toInt())
    }

    /**
     * Keeps src nullable, so a null source comes back as null through drawWatermark.
     */
    fun drawWatermarkAt(context: Context?, src: Bitmap?, watermark: Bitmap, x: Int, y: Int): Bitmap? {
        return drawWatermark(src, watermark, x, y)
    }

    fun drawWatermarkBottomRight(context: Context, src: Bitmap, watermark: Bitmap, margin: Int, paddingBottom: Int): Bitmap? {

        // Width 800, watermark 120 and margin 16 give a left edge of 664, leaving 16 px to the
        // right edge.
        var paddingLeft = (src.width-watermark.width-margin).toFloat()
        var paddingTop = (src.height-watermark.height-paddingBottom).toFloat()

        return drawWatermark(src, watermark, paddingLeft.toInt(), paddingTop.toInt())
    }

    fun drawWatermarkTopRight(context: Context, src: Bitmap, watermark: Bitmap, margin: Int, paddingTop: Int): Bitmap? {

        var paddingLeft = (src.width-watermark.width-margin).toFloat()
        // The local paddingTop shadows the parameter and is used directly as the top edge.
        var paddingTop = paddingTop.toFloat()

        return drawWatermark(src, watermark, paddingLeft.toInt(), paddingTop.toInt())
    }

    /**
     * posBottom is the y of the text baseline in Canvas.drawText, so descending strokes fall below
     * it. The caller's Paint is changed in place, and a mutable copy is returned, leaving the
     * input bitmap as it was.
     */
    fun drawTextOnBitmap(
        context: Context?,
        bitmap: Bitmap,
        textContent: String,
        textPaint: Paint,
        textRect: Rect,
        posLeft: Int,
        posBottom: Int
    ): Bitmap{
        //将bitmap转换为可编辑的bitmap
        val config = bitmap.getConfig()
        // "抗锯齿"
        textPaint.setDither(true)
        textPaint.setFilterBitmap(true)

        // A null config falls back to ARGB_8888. The copy must be mutable for the Canvas to draw
        // into it.
        val bitmapCopy = bitmap.copy(config ?: Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmapCopy)
        // 在bitmap上绘制内容
        canvas.drawText(textContent, posLeft.toFloat(), posBottom.toFloat(), textPaint)

        return bitmapCopy
    }

    fun drawCenteredText(context: Context, bitmap: Bitmap, text: String, textSize: Int, textColor: Int): Bitmap? {
        var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        //字体颜色
        textPaint.color = textColor
        //字体大小
        textPaint.textSize = textSize.toFloat()
        var textRect = Rect()
        textPaint.getTextBounds(text, 0, text.length, textRect)
        // A 400×200 bitmap with 100×30 text bounds gives a left of 150 and a baseline of 115.
        var left = (bitmap.width-textRect.width())/2
        var bottom = (bitmap.height+textRect.height())/2
        return drawTextOnBitmap(context, bitmap, text, textPaint, textRect, left, bottom)
    }

    fun drawTextBottomLeft(context: Context, bitmap: Bitmap, text: String, textSize: Int, textColor: Int, margin: Int, marginBottom: Int): Bitmap? {
        var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        //字体颜色
        textPaint.color = textColor
        //字体大小
        textPaint.textSize = textSize.toFloat()
        var textRect = Rect()
        textPaint.getTextBounds(text, 0, text.length, textRect)
        var left = margin
        var bottom = bitmap.height-marginBottom
        return drawTextOnBitmap(context, bitmap, text, textPaint, textRect, left, bottom)
    }

    fun drawTextTopLeft(context: Context, bitmap: Bitmap, text: String, textSize: Int, textColor: Int, margin: Int, marginTop: Int): Bitmap? {
        var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        //字体颜色
        textPaint.color = textColor
        //字体大小
        textPaint.textSize = textSize.toFloat()
        var textRect = Rect()
        textPaint.getTextBounds(text, 0, text.length, textRect)
        var left = margin
        // The baseline is one bounds-height below marginTop: marginTop 10 with a bounds height of
        // 24 gives 34.
        var bottom = marginTop + textRect.height()
        return drawTextOnBitmap(context, bitmap, text, textPaint, textRect, left, bottom)
    }

    fun drawTextBottomRight(context: Context, bitmap: Bitmap, text: String, textSize: Int, textColor: Int, margin: Int, marginBottom: Int): Bitmap? {
        var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        //字体颜色
        textPaint.color = textColor
        //字体大小
        textPaint.textSize = textSize.toFloat()
        var textRect = Rect()
        textPaint.getTextBounds(text, 0, text.length, textRect)
        // Width 500, text 120 and margin 10 give a left of 370, so the text ends margin px from
        // the right edge.
        var left = bitmap.width-textRect.width()-margin
        var bottom = bitmap.height-marginBottom
        return drawTextOnBitmap(context, bitmap, text, textPaint, textRect, left, bottom)
    }

    fun drawTextTopRight(context: Context, bitmap: Bitmap, text: String, textSize: Int, textColor: Int, margin: Int, marginTop: Int): Bitmap? {
        var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        //字体颜色
        textPaint.color = textColor
        //字体大小
        textPaint.textSize = textSize.toFloat()
        var textRect = Rect()
        textPaint.getTextBounds(text, 0, text.length, textRect)
        var left = bitmap.width-textRect.width()-margin
        var bottom = marginTop + textRect.height()
        return drawTextOnBitmap(context, bitmap, text, textPaint, textRect, left, bottom)
    }

    /**
     * Returns src unchanged when it is null or either target is 0.0. The x and y factors are
     * independent, so the aspect ratio is not kept.
     */
    fun scaleBitmap(src: Bitmap?, width: Double, height: Double): Bitmap? {
        var src = src
        if (width == 0.0 || height == 0.0 || src == null)
        {
            return src
        }

        val srcHeight = src.height
        val srcWidth = src.width
        val scaleWidth: Float
        val scaleHeight: Float

        val matrix = Matrix()
        // A 200×100 bitmap scaled to 100.0×50.0 gets a factor of 0.5 on both axes.
        scaleWidth = (width / srcWidth).toFloat()
        scaleHeight = (height / srcHeight).toFloat()

        matrix.postScale(scaleWidth, scaleHeight)

        src = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true)
        return src
    }
}

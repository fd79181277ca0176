/*
 * Renders a string as a QR code bitmap, optionally with a centred logo, and returns null on any
 * input it cannot encode.
 */
package qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.EncodeHintType
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Square QR code bitmaps for the login and payment screens (zxing QRCodeWriter).
 */
object QrCodeGenerator {

    /**
     * Encodes [content] as a black-on-white QR code of [sizePx] x [sizePx]. A [logo] is drawn in the
     * middle at a fifth of the size; the code then uses the highest error correction so it still
     * scans. Null for empty content, a size below 1 or content that cannot be encoded.
     */
    @JvmStatic
    fun generate(content: String?, sizePx: Int, logo: Bitmap?): Bitmap? {
        if (content.isNullOrEmpty() || sizePx <= 0) return null
        // MARGIN 1 keeps a one-module quiet zone; level H lets about 30% of the modules be lost,
        // which the logo covers.
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.MARGIN to 1,
            EncodeHintType.ERROR_CORRECTION to if (logo != null) ErrorCorrectionLevel.H else ErrorCorrectionLevel.M
        )
        val matrix = try {
            // encode throws WriterException when the content is too long for a QR code.
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
        } catch (e: WriterException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        // The matrix is never smaller than the code's modules plus margin, so a tiny sizePx yields
        // a larger bitmap than asked.
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        if (logo != null) {
            // Integer division: a 500 px code gets a 100 px logo at 200,200. The logo is stretched
            // into that square whatever its own shape.
            val logoSize = width / 5
            val left = (width - logoSize) / 2
            val top = (height - logoSize) / 2
            Canvas(bitmap).drawBitmap(logo, null, Rect(left, top, left + logoSize, top + logoSize), null)
        }
        return bitmap
    }
}

/*
 * Tests the pay screen, reached from the main screen through the VIP product list. The checks
 * cover the payment type rows, the QR code for an order made with the focused type, and the
 * countdown. When the countdown runs out, the code shows as expired and refresh orders again.
 * Marking an order paid through the admin call reloads the account and closes the screen. Codes
 * are read back with ZXing so that the order's product and payment type can be checked. Network
 * failures come from pointing the base URL at a closed port.
 */
package com.xc.vpn.free.tv.initap.module.vip.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.xc.vpn.free.tv.initap.R
import config2.NetworkSettings
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.AppTesting
import java.net.ServerSocket
import java.time.Duration

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class PayTest {

    /** Pay screen: choosing a product lists its payment types, orders with the focused one and shows the QR code and countdown. */
    @Test
    fun choosingAProductShowsThePaymentQrCode() {
        val pay = openPay("alice@example.com", product = 0).get()
        // single() requires each row to hold exactly one text.
        assertEquals(listOf("Alipay", "WeChat Pay"), rows(pay).map { AppTesting.texts(it) }.map { it.single() })
        assertEquals("Scan the QR code with Alipay to pay", pay.findViewById<TextView>(R.id.tv_scan_des).text.toString())
        val order = scan(pay)
        // The first payment type has focus when the screen opens, so it is the one in the order.
        // Product index 0 is p1 on the stub server.
        assertTrue(order, order.startsWith("stubpay://order/") && "product=p1" in order && "pay_type=alipay" in order)
        // The countdown starts under one hour.
        assertTrue(pay.findViewById<TextView>(R.id.tv_expired_time).text.startsWith("00:"))
    }

    /** Pay screen: once the countdown runs out the code is marked expired; refresh orders a new code. */
    @Test
    fun expiredCodeOffersRefresh() {
        val pay = openPay("alice@example.com", product = 0).get()
        val first = scan(pay)
        // 31 minutes is more than the 30-minute countdown shown again after the refresh below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        Host.settle(500)
        assertEquals("00:00:00", pay.findViewById<TextView>(R.id.tv_expired_time).text.toString())
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.layout_error_hint).visibility)
        assertEquals("The QR code has expired.", pay.findViewById<TextView>(R.id.tv_code_error_hint).text.toString())

        pay.findViewById<View>(R.id.btn_refresh).performClick()
        assertTrue(Host.settle(10_000) { pay.findViewById<View>(R.id.layout_error_hint).visibility == View.GONE })
        // The refresh makes a new order, so the code changes and the countdown starts again at
        // 00:30:00.
        assertNotEquals(first, scan(pay))
        assertEquals("00:30:00", pay.findViewById<TextView>(R.id.tv_expired_time).text.toString())
    }

    /** Order status: the unpaid order keeps the screen waiting; once paid, the user is reloaded and the screen closes. */
    @Test
    fun paidOrderReloadsTheUserAndCloses() {
        val pay = openPay("bob@example.com", product = 1).get()
        val code = scan(pay)
        // The payment id is the path part between the order prefix and the query string.
        val paymentId = code.substringAfter("stubpay://order/").substringBefore("?")
        // Four seconds of waiting while unpaid leave the screen open and the code the same.
        Host.settle(4000)
        assertFalse(pay.isFinishing)
        assertEquals(code, scan(pay))
        assertTrue(AccountManager.accountInfo!!.isExpired())

        // The admin call marks the order paid and returns the new expiry, which the reloaded
        // account must match.
        val paid = AppTesting.admin("admin/order/pay", "payment_id" to paymentId)!!.asJsonObject
        assertTrue(Host.settle(10_000) { pay.isFinishing })
        assertTrue(Host.settle(10_000) { AccountManager.accountInfo?.isExpired() == false })
        assertEquals(paid["expired_at"].asLong, AccountManager.accountInfo!!.duration.expired_at)
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast())
    }

    /** The order follows focus: moving to another payment type orders with it; an order that fails shows the error hint, whose refresh orders again. */
    @Test
    fun orderFollowsFocusAndRecoversFromFailure() {
        val pay = openPay("alice@example.com", product = 2).get()
        val base = NetworkSettings.getBaseUrl()!!
        // The base URL is broken before focus moves, so the order made for the newly focused type
        // fails.
        NetworkSettings.setBaseUrl("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        dpadDown(pay)
        val hint = pay.findViewById<View>(R.id.layout_error_hint)
        assertTrue(Host.settle(10_000) { hint.visibility == View.VISIBLE })
        // The scan text already names the newly focused payment type, even though its order
        // failed.
        assertEquals("Scan the QR code with WeChat Pay to pay", pay.findViewById<TextView>(R.id.tv_scan_des).text.toString())
        assertEquals("Failed to load the QR code.", pay.findViewById<TextView>(R.id.tv_code_error_hint).text.toString())

        // The saved base URL is restored so the refresh can reach the server again.
        NetworkSettings.setBaseUrl(base)
        pay.findViewById<View>(R.id.btn_refresh).performClick()
        assertTrue(Host.settle(10_000) { hint.visibility == View.GONE })
        val order = scan(pay)
        // Product index 2 is p12, and the order uses the second payment type that now has focus.
        assertTrue(order, "product=p12" in order && "pay_type=wechat" in order)
    }

    /** A D-pad DOWN press as the view root handles it: the focused view's next view down takes focus. */
    private fun dpadDown(activity: Activity) {
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        if (!activity.dispatchKeyEvent(down)) activity.window.decorView.findFocus().focusSearch(View.FOCUS_DOWN)!!.requestFocus(View.FOCUS_DOWN)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
    }

    /** From the main screen, through the VIP screen, to the pay screen for the [product]-th product. */
    private fun openPay(account: String, product: Int): ActivityController<Activity> {
        val main = AppTesting.startToMain(account)
        main.get().findViewById<View>(R.id.vpn_menu_vip).performClick()
        val vip = Host.launch(shadowOf(AppTesting.app).nextStartedActivity).get()
        val products: View = vip.findViewById<View>(R.id.layout_product_content)!!
        // The settle result is not asserted, but the click below fails if the product rows never
        // appear.
        Host.settle(10_000) { list(products)!!.childCount == 3 }
        list(products)!!.getChildAt(product).performClick()
        val started = shadowOf(AppTesting.app).nextStartedActivity
        assertEquals(PayActivity::class.java.name, started.component!!.className)
        val pay = Host.launch(started)
        // Returns only after the first QR bitmap is shown, so every test starts with a code to
        // scan.
        Host.settle(10_000) { (pay.get().findViewById<ImageView>(R.id.iv_code).drawable as? BitmapDrawable)?.bitmap != null }
        return pay
    }

    /** Reads the shown QR code as a phone's camera would. */
    private fun scan(pay: Activity): String {
        // The cast fails if the image is not a bitmap drawable. decode throws NotFoundException
        // when no code can be read.
        val bitmap: Bitmap = (pay.findViewById<ImageView>(R.id.iv_code).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    /**
     * Returns the first RecyclerView found depth first, or null when the tree has none.
     */
    private fun list(root: View): RecyclerView? = when (root) {
        is RecyclerView -> root
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { list(root.getChildAt(it)) }
        else -> null
    }

    private fun rows(pay: Activity): List<View> {
        val list = pay.findViewById<RecyclerView>(R.id.recycle_payments)
        // childCount counts only the rows currently laid out, not every payment type in the
        // adapter.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}

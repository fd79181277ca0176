/*
 * Walks the QR sign-in flow through the UI. A logged-out main screen opens the me screen, and that
 * opens the login screen, whose LoginViewModel loads a QR code. The approval test decodes the
 * shown bitmap with ZXing, approves the session it names through an admin call, then checks that
 * the login screen finishes, the account is not loaded again, and the screens below show the
 * signed-in state on the way back. The expiry test advances the main looper past the countdown and
 * refreshes. The controllers are set by openQrLogin and unwound in order by AppTesting.back.
 */
package ui.login

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.account.AccountListener
import app.account.AccountManager
import app.login.LoginViewModel
import app.model2.AccountUserInfoApiBean
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.account.activity.LoginActivity
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import testing.AppTesting
import java.time.Duration

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class QrLoginTest {

    /**
     * Set by openQrLogin; the tests need all three controllers to go back through the screens in
     * order.
     */
    private lateinit var main: ActivityController<Activity>
    private lateinit var me: ActivityController<Activity>
    private lateinit var login: ActivityController<Activity>
    /**
     * The login screen's own ViewModel, whose dataLiveData holds the loaded QR data.
     */
    private lateinit var model: LoginViewModel

    /** Each method starts as a fresh install would: no account or screen event kept from another method. */
    @Before
    fun freshInstall() {
        // The account is cleared so a token kept from another method cannot leave the app signed
        // in.
        AccountManager.clearAccount()
        // Sticky events are removed, since a new subscriber would otherwise receive the last one
        // of each type on registering.
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** From the main screen (logged out) through the me screen's account row to the QR tab, its code loaded. */
    private fun openQrLogin(): Activity {
        main = AppTesting.startToMain()
        main.get().findViewById<View>(R.id.vpn_menu_me)!!.performClick()
        // openOver pauses the main screen, launches the me screen, then stops the main screen.
        me = AppTesting.openOver(main, shadowOf(AppTesting.app).nextStartedActivity)
        Host.settle(500)
        // While logged out, the account row starts the login screen, asserted just below.
        me.get().findViewById<View>(R.id.layout_account)!!.performClick()
        val started = shadowOf(AppTesting.app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        login = AppTesting.openOver(me, started)
        // ViewModelProvider on the same activity returns the instance that activity already holds,
        // so this reads the screen's own data.
        model = ViewModelProvider(login.get() as ComponentActivity)[LoginViewModel::class.java]
        // The QR tab counts as loaded once dataLiveData holds a value.
        assertTrue("no QR code", Host.settle(5000) { model.dataLiveData.value != null })
        return login.get()
    }

    /** The QR tab shows the server's code and a countdown; an approval signs in, closes, and the me screen shows the account. */
    @Test
    fun approvedQrCodeSignsInAndCloses() {
        val activity = openQrLogin()
        val code = (activity.findViewById<ImageView>(R.id.iv_code)!!.drawable as BitmapDrawable).bitmap
        // The pattern matches 100s to 129s, so the countdown has started and has not run far since
        // the code loaded.
        assertTrue(activity.findViewById<TextView>(R.id.tv_expired_time)!!.text.matches(Regex("1[0-2]\\ds")))

        // the phone scans the code on the screen and approves the session it names
        val session = JsonParser.parseString(decodeQr(code)).asJsonObject["id"].asString
        // The decoded QR text is JSON whose "id" names the session; approving it for the test
        // account lets the login screen's check receive a token.
        AppTesting.admin("admin/qrcode/approve", "id" to session, "account" to "alice@example.com")

        // The screen finishes once its check returns the issued token.
        assertTrue("login never closed", Host.settle(10_000) { activity.isFinishing })
        // The approved session is not polled again, so the account is not signed in over and over.
        var reloads = 0
        // Any update after the login closed would count as a reload; cleared-account events are
        // ignored.
        val counter = object : AccountListener {
            override fun onAccountCleared() {}
            override fun onAccountUpdated(info: AccountUserInfoApiBean) { reloads++ }
        }
        AccountManager.addListener(counter)
        // The listener is attached only for this wait, the window in which a repeated check would
        // sign in again.
        Host.settle(7000)
        AccountManager.removeListener(counter)
        assertEquals(0, reloads)
        // The signed-in id is that of the approved account.
        assertEquals("u1001", AccountManager.accountInfo?.id)
        assertTrue(AccountManager.accountToken!!.isNotEmpty())
        AppTesting.back(login, me)
        assertEquals(View.VISIBLE, me.get().findViewById<View>(R.id.layout_account_info)!!.visibility)
        assertEquals(View.GONE, me.get().findViewById<View>(R.id.layout_account_logout)!!.visibility)
        // onBackPressed finishes the me screen; back() then runs the lifecycle steps down to the
        // main screen.
        me.get().onBackPressed()
        AppTesting.back(me, main)
        val status = ArrayList<View>()
        // With FIND_VIEWS_WITH_TEXT this matches views whose text contains the string, ignoring
        // case; exactly one must show the logged-in status.
        main.get().window.decorView.findViewsWithText(status,
            main.get().getString(R.string.account_status_logged_in), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, status.size)
    }

    /** Once the countdown runs out the code is marked expired, and refresh fetches a new one. */
    @Test
    fun expiredQrCodeOffersRefresh() {
        val activity = openQrLogin()
        // The first code is kept so the refresh can be shown to replace it.
        val first = model.dataLiveData.value
        // This advances only the main looper's clock by 125 s, past the 1xx-second countdown, so
        // the countdown's timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125))
        Host.settle(500)
        // The countdown stops at 0s rather than going negative.
        assertEquals("0s", activity.findViewById<TextView>(R.id.tv_expired_time)!!.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_error_hint)!!.visibility)
        assertEquals(activity.getString(R.string.qr_code_expired),
            activity.findViewById<TextView>(R.id.tv_code_error_hint)!!.text.toString())

        activity.findViewById<View>(R.id.btn_refresh)!!.performClick()
        // The refresh replaced the code: dataLiveData now holds a value not equal to the first.
        assertTrue("no new code", Host.settle(5000) { model.dataLiveData.value != first })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_error_hint)!!.visibility)
        // The countdown restarts at 100s to 129s for the new code.
        assertTrue(activity.findViewById<TextView>(R.id.tv_expired_time)!!.text.matches(Regex("1[0-2]\\ds")))
    }

    private fun decodeQr(bitmap: Bitmap): String {
        // Copies the bitmap's ARGB pixels row by row, with a stride equal to its width, for
        // ZXing's luminance source.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // HybridBinarizer turns the luminance into black and white; decode throws if no QR code is
        // found.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}

/*
 * Tests the login screen, reached from main through the me screen's account row. Helpers open the
 * screen, press D-pad keys on the tab row, look up a tab's fragment by type, and submit a password
 * while waiting for the toast that answers it. The tests cover phone and e-mail logins against the
 * test server's accounts with wrong, empty and correct passwords. They also cover D-pad switching
 * between the QR, phone and e-mail tabs.
 */
package com.xc.vpn.free.tv.initap.module.account.activity

import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.account.AccountManager
import com.hbb20.CountryCodePicker
import com.xc.vpn.free.tv.initap.R
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.AppTesting
import ui.login.EmailLoginFragment
import ui.login.PhoneLoginFragment
import ui.login.QrLoginFragment

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class LoginTest {

    /** Each method starts as a fresh install would: no account or screen event kept from another method. */
    @Before
    fun freshInstall() {
        // The stored account and the sticky events are process-wide, so they carry over from one
        // test method to the next unless cleared here.
        AccountManager.clearAccount()
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** From the main screen (logged out) through the me screen's account row to the login screen. */
    private fun openLogin(): LoginActivity {
        val main = AppTesting.startToMain()
        main.get().findViewById<View>(R.id.vpn_menu_me)!!.performClick()
        // openOver brings up the activity the click asked for, on top of main.
        val me = AppTesting.openOver(main, shadowOf(AppTesting.app).nextStartedActivity)
        Host.settle(500)
        me.get().findViewById<View>(R.id.layout_account)!!.performClick()
        val login = AppTesting.openOver(me, shadowOf(AppTesting.app).nextStartedActivity).get() as LoginActivity
        Host.settle(500)
        return login
    }

    /** Presses a D-pad key on the tab row, as the remote does once it has focus. */
    private fun pressOnTabs(login: LoginActivity, keyCode: Int) {
        val tabs = login.findViewById<View>(R.id.mNavigationLinearLayout_id)!!
        // The tab row gets focus first, and both down and up events are sent, as with a real
        // remote key press.
        tabs.requestFocus()
        login.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        login.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        Host.settle(300)
    }

    private inline fun <reified F : Fragment> LoginActivity.tab(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().single()

    /** Types [password] into the shown tab's fields, submits, and lets the server answer. */
    private fun submit(page: View, password: String) {
        page.findViewById<EditText>(R.id.ed_account_pwd)!!.setText(password)
        page.findViewById<View>(R.id.btn_ok)!!.performClick()
        // Returns once any toast shows, or after 3 seconds. Callers reset ShadowToast between
        // submits, so the latest toast is the answer to this submit.
        Host.settle(3000) { ShadowToast.shownToastCount() > 0 }
    }

    /** Phone login — country code, number, password; a wrong or empty password is refused with its message. */
    @Test
    fun phoneLogin() {
        val login = openLogin()
        // One RIGHT from the initial QR tab reaches the phone tab.
        pressOnTabs(login, KeyEvent.KEYCODE_DPAD_RIGHT)
        val page = login.tab<PhoneLoginFragment>().requireView()
        // Country code 1 with number 5550100 is the account that ends up as u1002 after the
        // correct password.
        page.findViewById<CountryCodePicker>(R.id.phone_area)!!.setCountryForPhoneCode(1)
        page.findViewById<EditText>(R.id.ed_account_num)!!.setText("5550100")

        submit(page, "wrong-pass")
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // An empty password is refused with the app's own pwd_null string rather than the server's
        // wrong-account message.
        submit(page, "")
        assertEquals(login.getString(R.string.pwd_null), ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)

        ShadowToast.reset()
        submit(page, "phone-pass-2")
        assertTrue(Host.settle(5000) { login.isFinishing })
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast())
        assertEquals("u1002", AccountManager.accountInfo?.id)
    }

    /** E-mail login — a wrong password is refused with the server's message, the right one signs in. */
    @Test
    fun emailLogin() {
        val login = openLogin()
        // Two RIGHT presses move from the QR tab to phone, then to e-mail.
        pressOnTabs(login, KeyEvent.KEYCODE_DPAD_RIGHT)
        pressOnTabs(login, KeyEvent.KEYCODE_DPAD_RIGHT)
        val page = login.tab<EmailLoginFragment>().requireView()
        page.findViewById<EditText>(R.id.ed_account_num_email)!!.setText("alice@example.com")

        submit(page, "alice-pass-2")
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)

        ShadowToast.reset()
        submit(page, "alice-pass-1")
        assertTrue(Host.settle(5000) { login.isFinishing })
        assertEquals("u1001", AccountManager.accountInfo?.id)
    }

    /** LEFT/RIGHT on the tab row move between the QR, phone and e-mail tabs and show the matching page. */
    @Test
    fun dpadSwitchesTabs() {
        val login = openLogin()
        fun shown() = listOf(login.tab<QrLoginFragment>(), login.tab<PhoneLoginFragment>(),
            login.tab<EmailLoginFragment>()).map { !it.isHidden }
        assertEquals(listOf(true, false, false), shown())
        pressOnTabs(login, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(listOf(false, true, false), shown())
        pressOnTabs(login, KeyEvent.KEYCODE_DPAD_RIGHT)
        // The second RIGHT here is pressed on the e-mail tab and leaves it shown, so the row stops
        // at its last tab instead of wrapping.
        pressOnTabs(login, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(listOf(false, false, true), shown())
        pressOnTabs(login, KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(listOf(false, true, false), shown())
        // The cursor view under the tabs stays visible after moving back.
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.mNavigationCursorView_id)!!.visibility)
        // The tabs' text is the layout's 18sp, scaled once by the screen density.
        val tab = login.findViewById<ViewGroup>(R.id.mNavigationLinearLayout_id)!!.getChildAt(0) as TextView
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, login.resources.displayMetrics), tab.textSize, 0.01f)
    }
}

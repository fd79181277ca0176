/*
 * Tests account deletion from the me screen, through two notice screens to a password dialog.
 * clickOpen presses a view and starts the requested activity over the one below. confirm opens the
 * dialog, enters a password, submits it, and waits for the answering toast. One test shows a wrong
 * password refused, and the right one deleting the account and going back to the me screen with
 * CLEAR_TOP, after which the old credentials no longer log in. The other test shows that Cancel
 * and a blank password leave the account and screens as they were.
 */
package com.xc.vpn.free.tv.initap.module.account.activity

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.account.AccountManager
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.me.MeActivity
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.AppTesting
import ui.login.EmailLoginFragment

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class LogoffTest {

    /** Each method starts as a fresh install would: no account or screen event kept from another method. */
    @Before
    fun freshInstall() {
        AccountManager.clearAccount()
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** Presses [id] on [below] and brings up the screen it starts, over [below]. */
    private fun clickOpen(below: ActivityController<Activity>, id: Int): ActivityController<Activity> {
        below.get().findViewById<View>(id)!!.performClick()
        // nextStartedActivity is consumed here, so each call opens exactly the activity started by
        // this click.
        val top = AppTesting.openOver(below, shadowOf(AppTesting.app).nextStartedActivity)
        Host.settle(1000)
        return top
    }

    /** Confirms the deletion in the password dialog with [password] and lets the server answer. */
    private fun confirm(hint2: Activity, password: String) {
        // Resetting first makes the toast waited for below the answer to this submit only.
        ShadowToast.reset()
        hint2.findViewById<View>(R.id.btn_logoff)!!.performClick()
        val dialog = AppTesting.shownDialog()!!
        dialog.findViewById<EditText>(R.id.ed_pwd)!!.setText(password)
        dialog.findViewById<View>(R.id.btn_ok)!!.performClick()
        // Gives up after 5 seconds if no toast shows; callers then check the latest toast's text.
        Host.settle(5000) { ShadowToast.shownToastCount() > 0 }
    }

    /** Me -> both notice screens -> password; a wrong one is refused, the right one deletes the account, whose login then fails. */
    @Test
    fun deleteAccountFromMe() {
        val main = AppTesting.startToMain("alice@example.com")
        val me = clickOpen(main, R.id.vpn_menu_me)
        val hint1 = clickOpen(me, R.id.layout_logoff)
        val hint2 = clickOpen(hint1, R.id.btn_logoff_next).get()

        confirm(hint2, "not-her-password")
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast())
        // A refused password leaves the stored account unchanged.
        assertEquals("u1001", AccountManager.accountInfo?.id)

        confirm(hint2, "alice-pass-1")
        assertEquals(hint2.getString(R.string.logoff_success), ShadowToast.getTextOfLatestToast())
        assertNull(AccountManager.accountInfo)
        val back = shadowOf(AppTesting.app).nextStartedActivity
        assertEquals(MeActivity::class.java.name, back.component?.className)
        // The intent back to MeActivity must carry CLEAR_TOP.
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        // CLEAR_TOP: the screens above the main one close and a new me screen opens, logged out
        val newMe = Host.launch(back)
        Host.settle(1000)
        val login = clickOpen(newMe, R.id.layout_account).get() as LoginActivity
        login.findViewById<View>(R.id.mNavigationLinearLayout_id)!!.requestFocus()
        // Two RIGHT presses from the QR tab reach the e-mail tab.
        repeat(2) { login.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        Host.settle(300)
        val page = login.supportFragmentManager.fragments.filterIsInstance<EmailLoginFragment>().single().requireView()
        page.findViewById<EditText>(R.id.ed_account_num_email)!!.setText("alice@example.com")
        page.findViewById<EditText>(R.id.ed_account_pwd)!!.setText("alice-pass-1")
        ShadowToast.reset()
        page.findViewById<View>(R.id.btn_ok)!!.performClick()
        Host.settle(5000) { ShadowToast.shownToastCount() > 0 }
        // The deleted account's former correct password now fails with the server's generic
        // message.
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
    }

    /** Deletion refusals: Cancel sends nothing, an empty password is refused by the app itself; the account and its screens stay. */
    @Test
    fun deletionRefusedWithoutPassword() {
        // This test is signed in with the phone account, u1002.
        val main = AppTesting.startToMain("+1:5550100")
        val me = clickOpen(main, R.id.vpn_menu_me)
        val hint2 = clickOpen(clickOpen(me, R.id.layout_logoff), R.id.btn_logoff_next).get()

        hint2.findViewById<View>(R.id.btn_logoff)!!.performClick()
        val dialog = AppTesting.shownDialog()!!
        dialog.findViewById<View>(R.id.btn_cancel)!!.performClick()
        assertFalse(dialog.isShowing)
        // A password of only spaces counts as empty: the pwd_null message shows and no screen is
        // started.
        confirm(hint2, "   ")
        assertEquals(hint2.getString(R.string.pwd_null), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(AppTesting.app).nextStartedActivity)

        // Reloading the account from the server confirms it still exists after both refusals.
        AccountManager.resetLoader()
        Host.settle(2000)
        assertEquals("u1002", AccountManager.accountInfo?.id)
        assertTrue(me.get().findViewById<View>(R.id.layout_logoff)!!.visibility == View.VISIBLE)
    }
}

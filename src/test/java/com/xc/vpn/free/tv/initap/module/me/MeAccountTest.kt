/*
 * Tests account display and logout on the main and me screens. Each test first clears the saved
 * account and sticky EventBus events, so no state carries over from other tests in the same
 * process. Texts are read by walking the view tree, and the me screen is launched over the main
 * screen from the intent its menu entry starts. After logout, the test restores the old token on
 * the client and reloads it, to show that the server no longer accepts that token.
 */
package com.xc.vpn.free.tv.initap.module.me

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.AccountManager
import app.databinding.SettingsBindingImpl
import com.xc.vpn.free.tv.initap.R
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
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class MeAccountTest {

    /** Each method starts as a fresh install would: no account or screen event kept from another method. */
    @Before
    fun freshInstall() {
        // Without this, an account saved by an earlier test would already be signed in when the
        // next one starts.
        AccountManager.clearAccount()
        // Sticky events are delivered to every new subscriber, so one left behind would update
        // fresh screens with old data.
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** The texts a person sees on [activity]: every shown, non-empty TextView. */
    private fun shownTexts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /**
     * The main screen's me entry only records an intent; openOver launches it above the main
     * screen so that going back can return there later.
     */
    private fun openMe(main: ActivityController<Activity>): ActivityController<Activity> {
        main.get().findViewById<View>(R.id.vpn_menu_me)!!.performClick()
        val me = AppTesting.openOver(main, shadowOf(AppTesting.app).nextStartedActivity)
        Host.settle(1000)
        return me
    }

    /** Signed in, the main screen says so and the me screen shows the id, name and VIP state; an expired account shows as such. */
    @Test
    fun accountShownOnMainAndMe() {
        val main = AppTesting.startToMain("alice@example.com")
        assertTrue(shownTexts(main.get()).contains(main.get().getString(R.string.account_status_logged_in)))
        val me = openMe(main)
        val seen = shownTexts(me.get())
        // The list of seen texts is the failure message, so a mismatch shows what the screen
        // actually held.
        assertTrue(seen.toString(), seen.containsAll(listOf("ID: u1001", "alice", me.get().getString(R.string.account_vip_renew))))
        // The generated binding gives the badge and logout views, which have no ids that are
        // looked up here.
        val binding = (me.get() as MeActivity).mDataBinding as SettingsBindingImpl
        // The badge is hidden for this account and shown after switching to the expired one below.
        assertEquals(View.GONE, binding.ivBadge.visibility)

        // The account changes while the me screen stays open, so the screen must refresh itself
        // from the sign-in.
        AppTesting.signIn("bob@example.com")
        Host.settle(500)
        assertTrue(shownTexts(me.get()).containsAll(listOf("ID: u1003", "bob")))
        assertEquals(View.GONE, binding.logoutText.visibility)
        assertEquals(View.VISIBLE, binding.ivBadge.visibility)
    }

    /** Log out from the me screen — the dialog, the server's logout, the account cleared, both screens show the login prompt. */
    @Test
    fun logoutFromMe() {
        val main = AppTesting.startToMain("+1:5550100")
        // The token is kept so the check after logout can try it again.
        val token = AccountManager.accountToken!!
        val me = openMe(main)
        me.get().findViewById<View>(R.id.layout_logout)!!.performClick()
        val dialog = AppTesting.shownDialog()!!
        // The text is collected without the shown check, so the hint is found even if the dialog's
        // views do not report isShown.
        assertTrue(shownTextsOf(dialog.window!!.decorView).contains(me.get().getString(R.string.logout_hint)))
        dialog.findViewById<View>(R.id.btn_ok)!!.performClick()
        // Waits until the logout has cleared the account; the extra settle lets both screens
        // react.
        assertTrue(Host.settle(5000) { !AccountManager.hasAccountInfo() })
        Host.settle(1000)

        assertTrue(AccountManager.accountToken.isNullOrEmpty())
        assertNull(AccountManager.accountInfo)
        assertEquals(View.VISIBLE, me.get().findViewById<View>(R.id.layout_account_logout)!!.visibility)
        assertFalse(me.get().findViewById<View>(R.id.layout_logout)!!.isShown)
        // the server dropped the token: it no longer reads the account
        AccountManager.accountToken = token
        AccountManager.resetLoader()
        Host.settle(2000)
        assertNull(AccountManager.accountInfo)

        me.get().onBackPressed()
        // back finishes the me screen and brings the main screen to the front, which then shows
        // the signed-out status.
        AppTesting.back(me, main)
        assertTrue(shownTexts(main.get()).contains(main.get().getString(R.string.account_status_not_logged_in)))
    }

    /**
     * Unlike shownTexts, this walk has no visibility check and collects hidden texts too.
     */
    private fun shownTextsOf(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}

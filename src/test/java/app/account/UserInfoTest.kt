/*
 * Drives AccountManager against the test server: tokens are issued or expired through admin calls,
 * resetLoader forces a reload, and Host.settle waits for the result, so each step is set up on the
 * server before the reload that should see it.
 */
package app.account

import android.view.View
import com.xc.vpn.free.tv.initap.R
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.xc.vpn.free.tv.initap.module.account.activity.LoginActivity
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class UserInfoTest {

    /** Each method starts as a fresh install would: no account kept from another method's server. */
    @Before
    fun noAccount() {
        AccountManager.clearAccount()
    }

    /** User info: with a stored token the user loads, and isNotVerified follows the server's is_expired (valid vs expired account). */
    @Test
    fun userLoadsAndExpiryFollowsServer() {
        AppTesting.startToMain("alice@example.com")
        assertEquals("alice", AccountManager.accountInfo!!.username)
        assertTrue(AccountManager.isNotVerified())

        // An admin call issues a token for a second account, which replaces the stored one
        // directly.
        AccountManager.accountToken = AppTesting.admin("admin/account/token", "account" to "bob@example.com")!!
            .asJsonObject["token"].asString
        AccountManager.resetLoader()
        // The user name changes only once the reload with the new token has finished.
        assertTrue(Host.settle(5000) { AccountManager.accountInfo?.username == "bob" })
        assertFalse(AccountManager.isNotVerified())
    }

    /** A membership that lapses on the server gates the next reload; a token the server no longer knows (401) clears the account and the main screen asks to sign in again. */
    @Test
    fun lapsedMembershipAndRejectedToken() {
        AppTesting.startToMain("alice@example.com")
        // The server now treats the account as lapsed, but nothing changes locally until the
        // reload.
        AppTesting.admin("admin/account/expire", "account" to "alice@example.com")
        AccountManager.resetLoader()
        assertTrue(Host.settle(5000) { !AccountManager.isNotVerified() })
        assertNotNull(AccountManager.accountInfo)
        // the server's time of the first load
        assertTrue(AccountManager.accountInfo!!.last_visit_time > 0)

        // Any token the server never issued.
        AccountManager.accountToken = "0123456789abcdef0123456789abcdef0123456789abcdef"
        AccountManager.resetLoader()
        // Also waiting for loading to end lets the 401 handling finish first.
        assertTrue(Host.settle(5000) { !AccountManager.hasAccountInfo() && !AccountManager.getLoader().loading })
        assertEquals("", AccountManager.accountToken)
        assertNull(AccountManager.accountInfo)
        val hint = AppTesting.shownDialog()!!
        val texts = ArrayList<View>()
        // Searches every view of the dialog for the logout hint text; exactly one must match.
        hint.window!!.decorView.findViewsWithText(texts, AppTesting.app.getString(R.string.logout_hint), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, texts.size)
        hint.findViewById<View>(R.id.btn_ok).performClick()
        // OK on the hint must start the login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(AppTesting.app).nextStartedActivity.component!!.className)
    }
}

/*
 * Drives the VIP screen through its UI on a TV configuration. It starts the app to the main
 * screen, signed in or not, and clicks the VIP menu. It then launches the activity that click
 * recorded and reads the product rows and the account line. The failure case points
 * NetworkSettings at a local port that nothing listens on before the click, and puts the saved
 * base URL back before pressing refresh. Each test asks Host.settle to wait until the list holds
 * three rows before reading them.
 */
package com.xc.vpn.free.tv.initap.module.vip.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.account.activity.LoginActivity
import config2.NetworkSettings
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTesting
import java.net.ServerSocket

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class VipTest {

    /** VIP screen: the VIP menu, logged in, lists the server's products with name, price, monthly price and sale text. */
    @Test
    fun vipMenuListsTheServersProducts() {
        val vip = openVipFromMain("alice@example.com")
        // The list fills after the product request answers, so the rows are read only once three
        // are bound; reading at once would see an empty or partial list.
        assertTrue(Host.settle(10_000) { rows(vip).size == 3 })
        // Each row becomes its visible texts in layout order (AppTesting.texts): name, currency
        // symbol, price, monthly price, sale text. A field that is hidden drops out and shortens
        // its row's list.
        assertEquals(
            listOf(
                listOf("1 month", "$", "9.99", "$9.99/mo", "-50%"),
                listOf("3 months", "$", "24.99", "$8.33/mo", "-58%"),
                listOf("12 months", "$", "79.99", "$6.67/mo", "-67%"),
            ),
            rows(vip).map { AppTesting.texts(it) },
        )
    }

    /** VIP screen: a product load that fails (server unreachable) shows the error page; its refresh button reloads. */
    @Test
    fun failedLoadShowsErrorPageAndRefreshReloads() {
        val main = AppTesting.startToMain("alice@example.com")
        // The !! holds because startToMain waited until a base URL was stored; the value is kept
        // so it can be restored before the refresh.
        val base = NetworkSettings.getBaseUrl()!!
        // This is set before the menu click, so the VIP screen's first product request goes to a
        // port with no listener and fails.
        NetworkSettings.setBaseUrl("http://127.0.0.1:${closedPort()}/")
        main.get().findViewById<View>(R.id.vpn_menu_vip).performClick()
        // The click only records the intent under Robolectric, so the VIP activity is built from
        // that record here.
        val vip = Host.launch(shadowOf(AppTesting.app).nextStartedActivity).get()
        val error = vip.findViewById<View>(R.id.layout_product_error)
        assertTrue(Host.settle(10_000) { error.visibility == View.VISIBLE })
        assertEquals(0, rows(vip).size)

        // The base URL must be restored before refresh; if it were restored afterwards, the reload
        // would hit the dead port again and the three-row wait would fail.
        NetworkSettings.setBaseUrl(base)
        vip.findViewById<View>(R.id.btn_refresh).performClick()
        assertTrue(Host.settle(10_000) { rows(vip).size == 3 })
        // Once products load, the error page is hidden again, not merely covered by the list.
        assertEquals(View.GONE, error.visibility)
    }

    /** VIP screen logged out: the menu still opens it, but choosing a product opens the login screen. */
    @Test
    fun loggedOutChoosingAProductOpensLogin() {
        // With a null account, startToMain skips signIn, so the VIP screen opens logged out.
        val vip = openVipFromMain(null)
        assertTrue(Host.settle(10_000) { rows(vip).size == 3 })
        rows(vip)[0].performClick()
        val next = shadowOf(AppTesting.app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Only the login screen was started by the row click; a second start, such as an order
        // screen, would show up here as non-null.
        assertNull(shadowOf(AppTesting.app).nextStartedActivity)
    }

    /** The VIP screen's account line: a member sees the name and the VIP title, whose click opens no second VIP screen. */
    @Test
    fun memberTitleOpensNoSecondVipScreen() {
        val vip = openVipFromMain("alice@example.com")
        // The account line holds exactly one visible text, the user name; other views in it are
        // hidden or are not TextViews.
        assertEquals(listOf("alice"), AppTesting.texts(vip.findViewById<View>(R.id.layout_account)!!))
        val badge = vip.findViewById<ViewGroup>(R.id.layout_vip)
        assertEquals(View.VISIBLE, badge.getChildAt(0).visibility) // the title
        assertEquals(View.GONE, badge.getChildAt(1).visibility) // the plain VIP icon
        // openVipFromMain already consumed the VIP start, so any activity this click starts would
        // be the next record.
        badge.getChildAt(0).performClick()
        assertNull(shadowOf(AppTesting.app).nextStartedActivity)
    }

    /**
     * Asserts that the menu click started VipActivity before launching it, so a wrong target fails
     * here instead of later in a view lookup.
     */
    private fun openVipFromMain(account: String?): Activity {
        val main = AppTesting.startToMain(account)
        main.get().findViewById<View>(R.id.vpn_menu_vip).performClick()
        // nextStartedActivity removes the record it returns, so later checks see only starts made
        // after this one.
        val started = shadowOf(AppTesting.app).nextStartedActivity
        assertEquals(VipActivity::class.java.name, started.component!!.className)
        return Host.launch(started).get()
    }

    /**
     * Binding port 0 lets the OS pick a free port; `use` closes the socket right away, leaving a
     * port number that nothing listens on.
     */
    private fun closedPort(): Int = ServerSocket(0).use { it.localPort }

    private fun rows(vip: Activity): List<View> {
        // the state layout wraps the list in a frame that takes its id
        val list = vip.findViewById<ViewGroup>(R.id.recycle_view).let { it as? RecyclerView ?: it.getChildAt(0) as RecyclerView }
        // childCount counts only the rows attached to the RecyclerView, not the adapter's items,
        // so this sees what is laid out on screen.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}

/*
 * Tests the first-start VPN support check. On a first start, the main screen shows a prompt with
 * no cancel button. OK runs the check, which writes two flags to InterProcessStore, swaps the
 * dialog text for the support result and asks the system for VPN consent. The second test makes
 * VpnService.prepare report that consent is already held and checks that connecting then goes
 * through.
 */
package com.xc.vpn.free.tv.initap.module.main

import android.view.View
import android.widget.TextView
import app.storage.InterProcessStore
import com.xc.vpn.free.tv.initap.R
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class VpnSupportCheckTest {

    /**
     * Throws NullPointerException when no dialog is shown, so a missing dialog fails the test
     * right here.
     */
    private fun dialogText() = AppTesting.shownDialog()!!.findViewById<TextView>(R.id.tv_content).text.toString()

    /** Support check: the first start asks (no cancel); OK runs the check, which asks the system for VPN consent and stores the support. */
    @Test
    fun firstStartCheckStoresSupport() {
        val main = AppTesting.startToMain().get()
        assertEquals(main.getString(R.string.vpn_check_des), dialogText())
        // With no cancel button, the check cannot be skipped on first start.
        assertEquals(View.GONE, AppTesting.shownDialog()!!.findViewById<View>(R.id.btn_cancel).visibility)

        AppTesting.shownDialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        // Polls until the support flag is stored, which marks the end of the check. The check flag
        // is then expected to be stored as well.
        assertTrue(Host.settle(5000) { InterProcessStore.getBoolean("key_vpn_support", false) })
        assertTrue(InterProcessStore.getBoolean("key_vpn_support_check_flag", false))
        assertEquals(main.getString(R.string.vpn_support), dialogText())
        // The consent request is started for a result, so it shows up in the started-for-result
        // queue.
        assertTrue(shadowOf(main).nextStartedActivityForResult != null)
    }

    /** Support check with the VPN consent already held by the system: the device supports VPN, and connecting is not blocked. */
    @Test
    fun checkWithConsentHeldFindsSupport() {
        // A null prepare result is how VpnService.prepare reports that consent is already granted,
        // so no consent screen is needed.
        ShadowVpnService.setPrepareResult(null)
        val main = AppTesting.startToMain("alice@example.com").get()
        AppTesting.shownDialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        // The settle result is not asserted, but the text check on the next line fails if the
        // result dialog never came.
        Host.settle(5000) { AppTesting.shownDialog()?.findViewById<View>(R.id.tv_content) != null }
        assertEquals(main.getString(R.string.vpn_support), dialogText())
        assertTrue(InterProcessStore.getBoolean("key_vpn_support", false))
        AppTesting.shownDialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        // connectVpn returns true when the connect attempt is not blocked by the support check.
        assertTrue(AppTesting.connectVpn(main))
    }
}

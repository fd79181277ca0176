/*
 * Tests the main screen's connect button against the tunnel core. After the VPN-support check
 * passes, connecting must change the button text, show a pulse running a ScaleAnimation, store a
 * profile holding node_id, and post exactly one notification. Bridge's traffic counters must also
 * grow. Connecting is gated by login, expiry and VPN consent, and each path is checked by the next
 * started activity or a toast. Disconnecting with the button or the notification's first action
 * must clear the notification and stop the counters.
 */
package com.xc.vpn.free.tv.initap.module.main

import android.app.Activity
import android.app.NotificationManager
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.TextView
import app.account.AccountManager
import app.storage.InterProcessStore
import com.google.gson.JsonParser
import com.proxy.inline.bridge.Bridge
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.account.activity.LoginActivity
import com.xc.vpn.free.tv.initap.module.vip.activity.VipActivity
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class ConnectTest {

    /**
     * Looked up again on each use from the application context.
     */
    private val nm get() = AppTesting.app.getSystemService(NotificationManager::class.java)

    /** Connect: signed in and not expired, the button and the consent bring the tunnel up; screen and notification show it. */
    @Test
    fun connectButtonBringsTunnelUp() {
        val main = AppTesting.startToMain("alice@example.com").get()
        AppTesting.passVpnSupportCheck(main)
        assertTrue(AppTesting.connectVpn(main))

        assertEquals(main.getString(R.string.vpn_disconnect), main.findViewById<TextView>(R.id.btn_vpn_connect).text)
        val pulse = main.findViewById<View>(R.id.iv_connected_hoot)
        assertEquals(View.VISIBLE, pulse.visibility)
        assertTrue(pulse.animation is ScaleAnimation)
        // The stored profile is JSON and must hold node_id.
        val profile = JsonParser.parseString(InterProcessStore.getString("key_vpn_profile_data")).asJsonObject
        assertTrue(profile.has("node_id"))
        // single() requires exactly one notification while connected.
        val notification = shadowOf(nm).allNotifications.single()
        assertEquals(main.getString(R.string.notification_title), shadowOf(notification).contentTitle)
        // The tunnel core runs: its traffic counters grow.
        val before = Bridge.snapshot().sum()
        Host.settle(500)
        assertTrue(Bridge.snapshot().sum() > before)
    }

    /** Connect gates: logged out opens sign-in, expired shows the VIP hint (to VipActivity), refused consent goes back to idle. */
    @Test
    fun connectIsGatedByLoginExpiryAndConsent() {
        val main = AppTesting.startToMain().get()
        AppTesting.passVpnSupportCheck(main)
        val button = main.findViewById<View>(R.id.btn_vpn_connect)
        button.performClick()
        // Logged out, the click starts LoginActivity instead of connecting.
        assertEquals(LoginActivity::class.java.name, shadowOf(AppTesting.app).nextStartedActivity.component!!.className)

        // The second test account must count as expired: the click shows a dialog, and its OK
        // starts VipActivity.
        AppTesting.signIn("bob@example.com")
        button.performClick()
        AppTesting.shownDialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(AppTesting.app).nextStartedActivity.component!!.className)

        AppTesting.signIn("alice@example.com")
        // Waits up to 10 seconds for AccountManager.isNotVerified to return true after signing in
        // again.
        Host.settle(10_000) { AccountManager.isNotVerified() }
        // Earlier starts are cleared, so the consent request found next is the one this click
        // makes.
        shadowOf(main).clearNextStartedActivities()
        button.performClick()
        Host.settle(3000) { shadowOf(main).peekNextStartedActivityForResult() != null }
        val consent = shadowOf(main).nextStartedActivityForResult
        // A refused consent must leave the status idle, show the permission-denied toast, and post
        // no notification.
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        Host.settle(1000)
        assertEquals(main.getString(R.string.vpn_connect_idle), main.findViewById<TextView>(R.id.tv_vpn_status).text)
        assertEquals(main.getString(R.string.vpn_permission_denied), ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
    }

    /** Disconnect: the button, and after a reconnect the notification's stop action, stop the tunnel; the screen shows it. */
    @Test
    fun buttonAndNotificationStopDisconnect() {
        val main = AppTesting.startToMain("alice@example.com").get()
        AppTesting.passVpnSupportCheck(main)
        val status = main.findViewById<TextView>(R.id.tv_vpn_status)
        val idle = main.getString(R.string.vpn_connect_idle)
        assertTrue(AppTesting.connectVpn(main))
        // A dialog shown after connecting is dismissed if there is one; the checks below do not
        // depend on it.
        AppTesting.shownDialog()?.dismiss()

        main.findViewById<View>(R.id.btn_vpn_connect).performClick()
        // Waits up to 10 seconds for the status text to return to idle.
        assertTrue(Host.settle(10_000) { status.text == idle })
        assertEquals(main.getString(R.string.vpn_connect), main.findViewById<TextView>(R.id.btn_vpn_connect).text)
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
        // The tunnel core is stopped: its traffic counters stand still.
        val stopped = Bridge.snapshot().sum()
        Host.settle(300)
        assertEquals(stopped, Bridge.snapshot().sum())
        // no ":tun" process is listed here, so nothing is killed (pid -1 would signal every process)
        assertFalse(ShadowProcess.wasKilled(-1))

        assertTrue(AppTesting.connectVpn(main))
        AppTesting.shownDialog()?.dismiss()
        // actions[0] is the notification's stop action; sending its PendingIntent must disconnect
        // just as the button does.
        shadowOf(nm).allNotifications.single().actions[0].actionIntent.send()
        assertTrue(Host.settle(10_000) { status.text == idle })
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
    }
}

/*
 * Tests VpnRequestActivity, which asks for the VPN permission and reports the outcome as its
 * activity result. ShadowVpnService.setPrepareResult decides whether prepare returns the consent
 * intent or null. The tests then feed the consent screen's result back and check finishing, the
 * result code and VpnStatus.isPrepared. A locked keyguard defers the request until
 * ACTION_USER_PRESENT is broadcast.
 */
package com.io.proxy.xrary.ui

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import host.Host
import host.HostRunner
import lib.proxy.core.base.VpnStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class VpnRequestTest {

    /** The system's VPN consent screen, as VpnService.prepare names it. */
    private val consent = Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")

    /**
     * NEW_TASK is needed because the activity is started from the application context rather than
     * from another activity.
     */
    private fun start(): Activity =
        Host.launch(Intent(AppTesting.app, VpnRequestActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).get()

    /** VPN permission: started by intent, it asks for the VPN permission and ends with the granted result. */
    @Test
    fun asksForTheVpnPermissionAndEnds() {
        ShadowVpnService.setPrepareResult(consent)
        val activity = start()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(consent.component, asked.intent.component)

        // Cleared before the result arrives, so any prepare check made after consent finds the
        // permission granted.
        ShadowVpnService.setPrepareResult(null) // the user agreed
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(VpnStatus.isPrepared)
    }

    /** A locked device is asked only once unlocked; a refusal ends cancelled; an app already allowed ends at once. */
    @Test
    fun waitsForUnlockReportsRefusalAndSkipsWhenAllowed() {
        ShadowVpnService.setPrepareResult(consent)
        val keyguard = shadowOf(AppTesting.app.getSystemService(KeyguardManager::class.java))
        keyguard.setKeyguardLocked(true)
        val locked = start()
        // While the device is locked, no consent screen is started and the activity stays open,
        // waiting.
        assertNull(shadowOf(locked).nextStartedActivityForResult)
        assertFalse(locked.isFinishing)

        keyguard.setKeyguardLocked(false)
        // The unlock broadcast, followed by a short settle, lets the deferred request go out.
        AppTesting.app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        Host.settle(200)
        val asked = shadowOf(locked).nextStartedActivityForResult
        assertEquals(consent.component, asked.intent.component)
        shadowOf(locked).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        assertTrue(locked.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(locked).resultCode)

        // With prepare returning null, the activity shows no consent and finishes with RESULT_OK
        // straight away.
        ShadowVpnService.setPrepareResult(null)
        val allowed = start()
        assertNull(shadowOf(allowed).nextStartedActivityForResult)
        assertTrue(allowed.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(allowed).resultCode)
    }
}

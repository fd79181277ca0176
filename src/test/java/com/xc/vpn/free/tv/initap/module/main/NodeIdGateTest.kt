/*
 * Checks that a node picked on the speed-test page is not applied for an expired account. The
 * account signs in, the pick is made on the page, and the main screen is brought back to the
 * foreground. The main screen must open the VIP screen instead and leave the connect mode and node
 * untouched.
 */
package com.xc.vpn.free.tv.initap.module.main

import app.applist.ConnectManager
import com.xc.vpn.free.tv.initap.module.vip.activity.VipActivity
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class NodeIdGateTest {

    /** A node picked in the speed-test page is not pinned for an expired account: the main screen opens the VIP screen instead. */
    @Test
    fun expiredAccountPickingANodeGetsTheVipScreen() {
        // The stub server serves this account as expired; the pay tests assert the same through
        // isExpired.
        val main = AppTesting.startToMain("bob@example.com")
        // The mode is read before the pick, so the check at the end shows the pick left it
        // unchanged.
        val chooseMode = ConnectManager.chooseMode

        AppTesting.pressSpeedTestConnect(AppTesting.openSpeedTest(main).second)

        // Restarting and resuming the main screen is the point where it acts on the node picked on
        // the page.
        main.restart().resume()
        Host.settle(1000)
        assertEquals(VipActivity::class.java.name, shadowOf(AppTesting.app).nextStartedActivity.component!!.className)
        assertEquals(chooseMode, ConnectManager.chooseMode)
        // No node is pinned, so the pick was dropped rather than stored for later.
        assertNull(ConnectManager.connectNode)
    }
}

/*
 * Checks the speed-test page end to end. The nodes are loaded first through the node menu. The
 * page's load URL is checked against the configured speed URL plus the token, platform and device
 * id. A pick made on the page must be pinned on the main screen once the main screen resumes.
 */
package com.xc.vpn.free.tv.initap.module.main.activity

import android.view.View
import android.widget.TextView
import app.account.AccountManager
import app.applist.ConnectManager
import app.util.DeviceInfo
import com.xc.vpn.free.tv.initap.R
import config2.AppConfig
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class SpeedTestTest {

    /** Speed test: started by intent with the config's URL, a node picked in the page is pinned on the main screen. */
    @Test
    fun nodePickedInThePageIsPinnedOnTheMainScreen() {
        val main = AppTesting.startToMain("alice@example.com")
        // the nodes as the node menu loads them
        main.get().findViewById<View>(R.id.vpn_menu_node)!!.performClick()
        // buildNodesJson stays null until the nodes arrive, so the wait ends once there is data to
        // hand to the page.
        assertTrue(Host.settle(10_000) { ConnectManager.buildNodesJson() != null })
        // Closed so the picker dialog does not sit over the later steps.
        AppTesting.shownDialog()!!.dismiss()

        val url = AppConfig.getSpeedMeasureUrl()!!
        val (speed, web) = AppTesting.openSpeedTest(main)
        // The expected URL is built from the config value, the signed-in token, the fixed platform
        // tv and the device id taken from the speed-test activity.
        assertEquals(
            "$url?token=${AccountManager.accountToken}&x-platform=tv&x-device-id=${DeviceInfo.getDeviceId(speed)}",
            shadowOf(web).lastLoadedUrl,
        )
        val nodeId = AppTesting.pressSpeedTestConnect(web)
        // Connecting from the page closes it; the main screen applies the pick only after it
        // resumes.
        assertTrue(speed.isFinishing)

        main.restart().resume()
        Host.settle(1000)
        assertEquals(2, ConnectManager.chooseMode)
        assertEquals(nodeId, ConnectManager.connectNode!!.id)
        // The node label shows the pinned node's name, not the automatic line text.
        assertEquals(ConnectManager.connectNode!!.name, main.get().findViewById<TextView>(R.id.tv_node)!!.text.toString())
    }
}

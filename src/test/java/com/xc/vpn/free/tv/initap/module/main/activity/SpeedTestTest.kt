package com.xc.vpn.free.tv.initap.module.main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.account.AccountManager
import app.applist.ConnectManager
import app.util.DeviceInfo
import bridge.JsBridge
import com.google.gson.JsonParser
import com.xc.vpn.free.tv.initap.R
import config2.AppConfig
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import testing.AppTesting
import java.net.URL

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class SpeedTestTest {

    /** Speed test: started by intent with the config's URL, a node picked in the page is pinned on the main screen. */
    @Test
    fun nodePickedInThePageIsPinnedOnTheMainScreen() {
        val main = AppTesting.startToMain("alice@example.com")
        // the nodes as the node menu loads them
        main.get().findViewById<View>(R.id.vpn_menu_node)!!.performClick()
        assertTrue(Host.settle(10_000) { ConnectManager.buildNodesJson() != null })
        AppTesting.shownDialog()!!.dismiss()

        val url = AppConfig.getBaseUrl()!!
        val (speed, web) = openSpeedTest(main)
        assertEquals(
            "$url?token=${AccountManager.accountToken}&x-platform=tv&x-device-id=${DeviceInfo.getDeviceId(speed)}",
            shadowOf(web).lastLoadedUrl,
        )
        val nodeId = pressConnect(web)
        assertTrue(speed.isFinishing)

        main.restart().resume()
        Host.settle(1000)
        assertEquals(2, ConnectManager.chooseMode)
        assertEquals(nodeId, ConnectManager.connectNode!!.id)
        assertEquals(ConnectManager.connectNode!!.name, main.get().findViewById<TextView>(R.id.tv_node)!!.text.toString())
    }

    /** Leaves the main screen for the speed test, started by intent with the config's URL, as Android would. */
    private fun openSpeedTest(main: ActivityController<Activity>): Pair<Activity, WebView> {
        main.pause().stop()
        val intent = Intent(main.get(), SpeedTestActivity::class.java).putExtra("url", AppConfig.getBaseUrl()!!)
        val speed = Host.launch(intent).get()
        return speed to findWeb(speed.findViewById<View>(R.id.web_parent_layout)!!)!!
    }

    /** The page's "Connect" button: the page is fetched from the loaded URL and its script's bridge call made; gives the node id. */
    private fun pressConnect(web: WebView): String {
        val page = URL(shadowOf(web).lastLoadedUrl).readText()
        val arg = JsonParser.parseString(page.substringAfter("window.android.connect(").substringBefore(")'")).asString
        (shadowOf(web).getJavascriptInterface("android") as JsBridge).connect(arg)
        return JsonParser.parseString(arg).asJsonObject["id"].asString
    }


    private fun findWeb(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWeb(v.getChildAt(it)) }
        else -> null
    }
}

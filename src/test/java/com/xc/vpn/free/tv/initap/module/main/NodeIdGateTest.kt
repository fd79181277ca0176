package com.xc.vpn.free.tv.initap.module.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.applist.ConnectManager
import bridge.JsBridge
import com.google.gson.JsonParser
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.main.activity.SpeedTestActivity
import com.xc.vpn.free.tv.initap.module.vip.activity.VipActivity
import config2.AppConfig
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTesting
import java.net.URL

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class NodeIdGateTest {

    /** A node picked in the speed-test page is not pinned for an expired account: the main screen opens the VIP screen instead. */
    @Test
    fun expiredAccountPickingANodeGetsTheVipScreen() {
        val main = AppTesting.startToMain("bob@example.com")
        val chooseMode = ConnectManager.chooseMode

        main.pause().stop()
        val speed = Host.launch(
            Intent(main.get(), SpeedTestActivity::class.java).putExtra("url", AppConfig.getBaseUrl()!!)
        ).get()
        val web = findWeb(speed.findViewById<View>(R.id.web_parent_layout)!!)!!
        // the page's "Connect" button, as its script calls the bridge
        val page = URL(shadowOf(web).lastLoadedUrl).readText()
        val arg = JsonParser.parseString(page.substringAfter("window.android.connect(").substringBefore(")'")).asString
        (shadowOf(web).getJavascriptInterface("android") as JsBridge).connect(arg)

        main.restart().resume()
        Host.settle(1000)
        assertEquals(VipActivity::class.java.name, shadowOf(AppTesting.app).nextStartedActivity.component!!.className)
        assertEquals(chooseMode, ConnectManager.chooseMode)
        assertNull(ConnectManager.connectNode)
    }

    private fun findWeb(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWeb(v.getChildAt(it)) }
        else -> null
    }
}

/*
 * Tests the splash screen launched from the launcher intent. On first run it shows a privacy
 * dialog, where cancel closes the app and stores nothing. On a later run, with consent stored, it
 * goes to the main screen after a short delay. The channel logo follows the CHANNEL meta-data, and
 * the two rule links in the privacy text open WebActivity on the two policy pages. Started
 * activities are read from the application's queue, which each read removes.
 */
package com.xc.vpn.free.tv.initap.module.spl

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.storage.InterProcessStore
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.function.WebActivity
import com.xc.vpn.free.tv.initap.module.main.MainActivity
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTesting
import java.time.Duration

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class SplashTest {

    /**
     * Each read removes the intent it returns, so two reads give different results, and a read
     * gives null when nothing was started.
     */
    private val started get() = shadowOf(AppTesting.app).nextStartedActivity

    /** Splash, first run: the privacy dialog shows; "cancel" closes the app without consent or a next screen. */
    @Test
    fun firstRunCancelClosesApp() {
        val splash = Host.launch(Host.launcherIntent()).get()
        Host.settle(300)
        val dialog = AppTesting.shownDialog()!!
        dialog.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(InterProcessStore.getBoolean("key_agree_privacy", false))
        // Nothing was started, so cancel leads to no next screen.
        assertNull(started)
    }

    /** Splash, later run: with consent stored, no dialog, and the main screen opens after the short delay. */
    @Test
    fun laterRunOpensMainAfterDelay() {
        // Consent is stored before launch, so the splash skips the dialog.
        InterProcessStore.putBoolean("key_agree_privacy", true)
        val splash = Host.launch(Host.launcherIntent()).get()
        // After 400 ms of main-looper time the main screen has not been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(AppTesting.shownDialog())
        assertNull(started)
        // 100 ms more makes 500 ms in all, and the main screen is then started, so the delay is
        // over 400 ms and at most 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(splash.isFinishing)
    }

    /** Splash: the channel logo shows only when the manifest's CHANNEL is dangbei (official here). */
    @Test
    fun channelLogoOnlyOnItsChannel() {
        val official = Host.launch(Host.launcherIntent()).get()
        // With no CHANNEL value set, the logo stays hidden.
        assertEquals(View.GONE, official.findViewById<View>(R.id.iv_db_logo).visibility)

        val pm = shadowOf(AppTesting.app.packageManager)
        // The changed meta-data only affects activities launched afterwards, so a second splash is
        // launched to see the logo.
        pm.getInternalMutablePackageInfo(AppTesting.app.packageName).applicationInfo!!.metaData.putString("CHANNEL", "dangbei")
        val dangbei = Host.launch(Host.launcherIntent()).get()
        assertEquals(View.VISIBLE, dangbei.findViewById<View>(R.id.iv_db_logo).visibility)
    }

    /** Policy pages: the two rule links in the privacy text open WebActivity, which loads the service and the policy page. */
    @Test
    fun ruleLinksOpenPolicyPages() {
        Host.launch(Host.launcherIntent())
        Host.settle(300)
        val text = AppTesting.shownDialog()!!.findViewById<TextView>(R.id.tv_privacy_content)
        val spanned = text.text as Spanned
        // getSpans does not promise document order, so the spans are sorted by start to pair them
        // with the text order.
        val links = spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
            .sortedBy { spanned.getSpanStart(it) }
        assertEquals(listOf(R.string.rule2, R.string.rule3).map { AppTesting.app.getString(it) },
            links.map { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() })

        // No config is served before consent, so the pages are the code's own defaults.
        val pages = listOf("https://docs.app.example/policy/service.html", "https://docs.app.example/policy/policy.html")
        // zip pairs the first link with the service page and the second with the policy page, in
        // that order.
        for ((link, page) in links.zip(pages)) {
            link.onClick(text)
            // Read once, because each read takes the intent off the queue.
            val intent = started
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            val web = Host.launch(intent).get()
            val view = web.findViewById<android.view.ViewGroup>(R.id.web_parent_layout).findWebView()
            assertEquals(page, shadowOf(view).lastLoadedUrl)
        }
    }

    /**
     * Searches depth first. runCatching turns the error from a child branch with no WebView into
     * null so the search moves on. firstNotNullOf throws if no branch has one.
     */
    private fun View.findWebView(): WebView = when (this) {
        is WebView -> this
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOf { runCatching { getChildAt(it).findWebView() }.getOrNull() }
        else -> error("no web view")
    }
}

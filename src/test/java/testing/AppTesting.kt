/*
 * Shared helpers for the UI tests. They move activities through their lifecycle in the order
 * Android would, wait on Host.settle for asynchronous work, and read what a user sees on screen.
 * startToMain is the usual entry point; passVpnSupportCheck, connectVpn and openSpeedTest work on
 * the main screen it returns. admin() reaches the server's test-only calls through the
 * app.bootstrap.url property, the same one the config tests swap. Dialog and started-activity
 * records come from Robolectric shadows, and nextStartedActivity consumes the entry it returns.
 */
package testing

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import app.storage.InterProcessStore
import bridge.JsBridge
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.main.activity.SpeedTestActivity
import config2.AppConfig
import config2.NetworkSettings
import host.Host
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * What the tests share: the app started from its launcher as Android starts it, and the API server
 * replacement's test-only admin calls (a fresh server per test, see host.HostRunner).
 */
object AppTesting {

    /** The qualifiers of a TV screen, as the app runs on one. */
    const val TV = "w960dp-h540dp-land-television-tvdpi"

    /**
     * This is fetched on each access, so it always gives the application of the test that is
     * running.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The dialog shown last and still showing. */
    fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The rows the shown dialog's list [listId] holds, none while no dialog shows it. */
    fun dialogRows(listId: Int): List<View> {
        // The result is empty both when no dialog is showing and when the shown dialog has no view
        // with that id.
        val list = shownDialog()?.findViewById<RecyclerView>(listId) ?: return emptyList()
        // Only rows attached to the RecyclerView are counted, i.e. those laid out on screen.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * A first run from the launcher: the splash, its privacy dialog agreed to, the config loaded from
     * the server, then the main screen the splash opens. With [account], that account is signed in
     * once the config is there, before the main screen starts.
     */
    fun startToMain(account: String? = null): ActivityController<Activity> {
        Host.launch(Host.launcherIntent())
        // The short settle lets the splash show its privacy dialog; the !! below fails if it has
        // not appeared.
        Host.settle(300)
        shownDialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        // A stored base URL is the readiness signal; check throws IllegalStateException with the
        // message if it never comes.
        check(Host.settle(10_000) { NetworkSettings.getBaseUrl() != null }) { "the config never loaded" }
        // Sign-in happens before the main screen is launched, so that screen starts with the
        // account already loaded.
        account?.let { signIn(it) }
        // The splash recorded the start of the main screen; it is built from that record here.
        val main = Host.launch(shadowOf(app).nextStartedActivity)
        Host.settle(1500)
        return main
    }

    /** Signs [account] in as a sign-in elsewhere leaves it: the token stored, the user loaded. */
    fun signIn(account: String) {
        // The admin call's recordset carries a fresh token; admin() already threw if the server
        // answered with a non-zero status.
        AccountManager.accountToken = admin("admin/account/token", "account" to account)!!
            .asJsonObject["token"].asString
        // The loader is reset so the user info loads for the new token; the wait below ends once
        // accountInfo is non-null.
        AccountManager.resetLoader()
        check(Host.settle(10_000) { AccountManager.accountInfo != null }) { "user info never loaded" }
    }

    /**
     * Starts [intent] over the screen [below] as Android's activity manager does: the screen below
     * pauses, the new one comes up, then the one below stops (so it misses what is not sticky).
     */
    fun openOver(below: ActivityController<*>, intent: Intent): ActivityController<Activity> {
        below.pause()
        val top = Host.launch(intent)
        // The screen below is stopped only after the new one is up, so it stops while the top
        // screen is already showing.
        below.stop()
        return top
    }

    /** Goes back from the finishing [top] to the screen [below] it was opened over, as Android does. */
    fun back(top: ActivityController<*>, below: ActivityController<*>) {
        top.pause()
        // restart() expects a stopped activity, as openOver leaves it; the screen below resumes
        // before the top one is stopped and destroyed.
        below.restart().resume()
        top.stop().destroy()
        // The settle lets the resumed screen refresh before the caller reads it.
        Host.settle(300)
    }

    /**
     * The main screen's first-start VPN support check: its dialog confirmed, the result dialog
     * closed. The system's consent screen the check opens is left unanswered (taken off the record).
     */
    fun passVpnSupportCheck(main: Activity) {
        // The first OK confirms the support-check dialog; the stored flag below shows the check
        // finished.
        shownDialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        check(Host.settle(5000) { InterProcessStore.getBoolean("key_vpn_support", false) }) { "VPN support not stored" }
        // The second OK closes the result dialog that shows once the flag is stored.
        shownDialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        shadowOf(main).nextStartedActivityForResult
    }

    /**
     * From the main screen (support check passed, signed in): the connect button, the system's VPN
     * consent accepted if it asks (from then on the system holds it), until the screen reads
     * connected. The fast-app strip that opens on connecting is left showing.
     */
    fun connectVpn(main: Activity): Boolean {
        // Earlier starts are cleared so that the peek below sees only what the connect click
        // starts.
        shadowOf(main).clearNextStartedActivities()
        main.findViewById<View>(R.id.btn_vpn_connect).performClick()
        // The system consent screen is started only while the app is not yet prepared; if none
        // appears within the wait, the connect goes on without it.
        if (Host.settle(3000) { shadowOf(main).peekNextStartedActivityForResult() != null }) {
            val consent = shadowOf(main).nextStartedActivityForResult
            // Once prepareResult is null, VpnService.prepare reports the app as already prepared,
            // so later connects skip the consent screen.
            ShadowVpnService.setPrepareResult(null)
            // RESULT_OK is delivered to the main screen as if the user had accepted the consent
            // screen.
            shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null)
        }
        val status = main.findViewById<TextView>(R.id.tv_vpn_status)
        // Returns whether the status text reached the connected string within the wait; callers
        // assert on it.
        return Host.settle(20_000) { status.text == main.getString(R.string.vpn_connected) }
    }

    /** Leaves the main screen for the speed test, started by intent with the config's URL, as Android would. */
    fun openSpeedTest(main: ActivityController<Activity>): Pair<Activity, WebView> {
        // The main screen is paused and stopped first, as when another screen covers it.
        main.pause().stop()
        // The !! requires the config to be loaded; its speed-measure URL becomes the "url" extra.
        val intent = Intent(main.get(), SpeedTestActivity::class.java).putExtra("url", AppConfig.getSpeedMeasureUrl()!!)
        val speed = Host.launch(intent).get()
        // The WebView is found by a depth-first search under web_parent_layout.
        return speed to findWeb(speed.findViewById<View>(R.id.web_parent_layout)!!)!!
    }

    /** The speed-test page's "Connect" button: the page is fetched from the loaded URL and its script's bridge call made; gives the node id. */
    fun pressSpeedTestConnect(web: WebView): String {
        // The page is fetched over HTTP from the URL the WebView last loaded, not read from the
        // WebView.
        val page = URL(shadowOf(web).lastLoadedUrl).readText()
        // The text between "window.android.connect(" and ")'" is a JSON string literal; parsing it
        // and calling asString unwraps the inner JSON, e.g. "{\"id\":\"n1\"}" becomes {"id":"n1"}.
        val arg = JsonParser.parseString(page.substringAfter("window.android.connect(").substringBefore(")'")).asString
        (shadowOf(web).getJavascriptInterface("android") as JsBridge).connect(arg)
        // The node id is the "id" field of that unwrapped JSON, the same text the bridge was
        // given.
        return JsonParser.parseString(arg).asJsonObject["id"].asString
    }

    /**
     * Children are searched in order and the first WebView found wins.
     */
    private fun findWeb(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWeb(v.getChildAt(it)) }
        else -> null
    }

    /** POSTs a test-only admin call to the server replacement and gives its recordset. */
    fun admin(path: String, vararg params: Pair<String, String>): JsonElement? {
        // Values are URL-encoded and keys are sent as they are.
        val query = params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        // The path is appended straight to the property's value, so that value must end with "/".
        val url = URL(System.getProperty("app.bootstrap.url") + path + "?" + query)
        val connection = url.openConnection() as HttpURLConnection
        // The POST carries no body; all parameters travel in the query.
        connection.requestMethod = "POST"
        // The whole reply is read as a JSON object; HttpURLConnection's inputStream throws for an
        // HTTP error status such as 401 or 404.
        val reply = JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonObject
        // Status 0 means success; any other status throws with the path and the server's msg.
        check(reply["status"].asInt == 0) { "$path: ${reply["msg"]}" }
        // The recordset can be JSON null, or missing, which gives Kotlin null.
        return reply["recordset"]
    }

    /** The texts a person sees in [v]: its visible TextViews, in layout order. */
    fun texts(v: View): List<String> = when {
        // A GONE or INVISIBLE view adds nothing, and neither do its children.
        v.visibility != View.VISIBLE -> emptyList()
        // Any TextView subclass, such as a Button, counts; this check comes before ViewGroup.
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

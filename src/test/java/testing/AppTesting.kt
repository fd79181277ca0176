package testing

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.view.View
import app.account.AccountManager
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.xc.vpn.free.tv.initap.R
import config2.NetworkSettings
import host.Host
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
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

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The dialog shown last and still showing. */
    fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /**
     * A first run from the launcher: the splash, its privacy dialog agreed to, the config loaded from
     * the server, then the main screen the splash opens. With [account], that account is signed in
     * once the config is there, before the main screen starts.
     */
    fun startToMain(account: String? = null): ActivityController<Activity> {
        Host.launch(Host.launcherIntent())
        Host.settle(300)
        shownDialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        check(Host.settle(10_000) { NetworkSettings.getBaseUrl() != null }) { "the config never loaded" }
        account?.let { signIn(it) }
        val main = Host.launch(shadowOf(app).nextStartedActivity)
        Host.settle(1500)
        return main
    }

    /** Signs [account] in as a sign-in elsewhere leaves it: the token stored, the user loaded. */
    fun signIn(account: String) {
        AccountManager.accountToken = admin("admin/account/token", "account" to account)!!
            .asJsonObject["token"].asString
        AccountManager.resetLoader()
        check(Host.settle(10_000) { AccountManager.accountInfo != null }) { "user info never loaded" }
    }

    /** POSTs a test-only admin call to the server replacement and gives its recordset. */
    fun admin(path: String, vararg params: Pair<String, String>): JsonElement? {
        val query = params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        val url = URL(System.getProperty("app.bootstrap.url") + path + "?" + query)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        val reply = JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonObject
        check(reply["status"].asInt == 0) { "$path: ${reply["msg"]}" }
        return reply["recordset"]
    }
}

/*
 * Checks the first-run config load from the launcher. agree() accepts the privacy dialog and waits
 * until both stored config keys are non-empty; the tests then read the chosen base URL,
 * AppConfig's page URLs, ConfigStore values and the app list. The bootstrap address comes from the
 * system property app.bootstrap.url. agreeWithBootstrapList swaps that property for a local
 * HttpServer serving a chosen candidate list, and restores it in finally. Launcher apps are
 * registered in Robolectric's package manager before agreeing, so the app list finds them when it
 * loads.
 */
package config2

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import app.applist.AppListManager
import app.storage.InterProcessStore
import com.sun.net.httpserver.HttpServer
import com.xc.vpn.free.tv.initap.R
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTesting
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class ConfigLoadTest {

    /**
     * This is read on every access, so it follows the property while agreeWithBootstrapList has
     * changed it; that method copies it into oldServer first.
     */
    private val server: String get() = System.getProperty("app.bootstrap.url")

    /** Agrees to the first run's privacy dialog and waits until both configs are stored. */
    private fun agree() {
        Host.launch(Host.launcherIntent())
        // The short settle lets the splash put up its dialog; shownDialog()!! fails at once if no
        // dialog is showing.
        Host.settle(300)
        AppTesting.shownDialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        // Both keys must hold text: isNullOrEmpty treats a missing key and an empty value alike,
        // so a half-finished load keeps the wait going.
        assertTrue("config never stored", Host.settle(10_000) {
            !InterProcessStore.getString("key_config").isNullOrEmpty() &&
                !InterProcessStore.getString("key_config_v3_data").isNullOrEmpty()
        })
    }

    /** A launcher app installed on the TV, as the app list sees it. */
    private fun installLauncherApp(pkg: String) {
        // The activity class name is only the package plus ".Main"; it needs to exist and carry
        // the launcher filter below.
        val component = ComponentName(pkg, "$pkg.Main")
        val pm = shadowOf(AppTesting.app.packageManager)
        // The IfNotPresent form does not add a second entry if the same component is registered
        // twice.
        pm.addActivityIfNotPresent(component)
        // MAIN plus LAUNCHER is the filter launcher queries match, so the package counts as an
        // installed launcher app.
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
    }

    /** First-run config load: agreeing probes the bootstrap list, stores the base URL and both configs, and the app list loads. */
    @Test
    fun agreeingLoadsConfigAndAppList() {
        installLauncherApp("com.netflix.ninja")
        installLauncherApp("org.example.notes")
        agree()
        // The bootstrap list served at this address names the same server, so the probe keeps it
        // as the base URL.
        assertEquals(server, NetworkSettings.getBaseUrl())
        // The config's page URLs are built on the chosen server, e.g. the server's URL followed by
        // docs/policy.html.
        assertEquals(server + "docs/policy.html", AppConfig.getPolicyUrl())
        assertEquals(server + "docs/service.html", AppConfig.getServiceUrl())
        val store = ConfigStore.getInstance()
        assertTrue(store.getNodeLightMode().enable)
        // The fast app list comes from the stored config, in its listed order: one installed
        // package, then one that is not installed.
        assertEquals(listOf("com.netflix.ninja", "com.google.android.youtube.tv"), store.getFastAppList())
        // The app list loads after the config is stored, so it is given time before being read.
        Host.settle(500)
        // the placeholder ("go home") first, then only the installed apps fast_app_list names
        assertEquals(listOf("", "com.netflix.ninja"), AppListManager.instance.getVisibleApps()!!.map { it.packageName })

        // stored config text that is not JSON reads as no config: every getter gives its default
        store.saveRawConfig("{not json")
        assertNull(store.getFastAppList())
    }

    /** A bootstrap list whose only candidate does not answer its ping keeps the stored base URL, and the config still loads from it. */
    @Test
    fun failingProbeKeepsOldBaseUrl() =
        agreeWithBootstrapList("[\"http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/\"]")

    /** An empty bootstrap list likewise keeps the stored base URL and the config loads. */
    @Test
    fun emptyBootstrapListKeepsOldBaseUrl() = agreeWithBootstrapList("[]")

    /** Agrees with the bootstrap list [json] served, after an earlier run chose the server's URL: it stays chosen. */
    private fun agreeWithBootstrapList(json: String) {
        // The real server's URL is captured before the property is replaced, both to seed the
        // stored base URL and to restore the property afterwards.
        val oldServer = server
        // Port 0 gives a free port. The context serves the given JSON at api/api.json with status
        // 200 and its exact byte length.
        val list = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/api/api.json") { ex ->
                val body = json.toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            // Storing the server's URL first plays the part of an earlier run's choice; the test
            // expects it to survive a list whose candidates never answer.
            NetworkSettings.setBaseUrl(oldServer) // chosen on an earlier run
            // This points the app's bootstrap lookup at the local list server; it must be set
            // before agree() starts the splash.
            System.setProperty("app.bootstrap.url", "http://127.0.0.1:${list.address.port}/")
            agree()
            // The base URL is unchanged, and agree() only returned because both configs still
            // loaded from that kept URL.
            assertEquals(oldServer, NetworkSettings.getBaseUrl())
        } finally {
            // Restoring in finally keeps a failed assertion from leaving later tests, and
            // AppTesting.admin (which reads the same property), pointed at the list server.
            System.setProperty("app.bootstrap.url", oldServer)
            // stop(0) closes the server without waiting for open exchanges.
            list.stop(0)
        }
    }
}

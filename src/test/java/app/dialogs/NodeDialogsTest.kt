/*
 * Exercises the node, light-mode and VPN-mode dialogs of the main screen against the test server.
 * Each test starts from a reset ConnectManager, opens the main screen through startMain so @After
 * can stop it, changes server state with admin calls, and waits with Host.settle; assertions read
 * dialog rows, on-screen labels, ConnectManager fields and the values kept in InterProcessStore.
 */
package app.dialogs

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.applist.ConnectManager
import app.storage.InterProcessStore
import app.util.DeviceInfo
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xc.vpn.free.tv.initap.R
import config2.NetworkSettings
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class NodeDialogsTest {

    /**
     * Kept so stopMain can pause and stop the screen the test started; null when none was.
     */
    private var main: ActivityController<Activity>? = null

    /**
     * Each test is a fresh app process with a fresh server: ConnectManager (an object, so it outlives
     * a test here) forgets what the last one loaded and who waited for it, as a new process would,
     * and starts in normal mode (the first run has no config yet).
     */
    @Before
    fun freshProcess() {
        // These private fields are reset by reflection; a renamed field makes getDeclaredField
        // throw, failing every test here in setup.
        for ((name, value) in listOf("listCallback" to null, "refreshCallback" to null, "pendingRefresh" to false, "refreshing" to false)) {
            ConnectManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(ConnectManager, value)
        }
        // Public state is cleared directly: no node list, light nodes, picks or category.
        ConnectManager.nodeList = null
        ConnectManager.lightNodes = emptyList()
        ConnectManager.lightNode = null
        ConnectManager.connectNode = null
        ConnectManager.randomNode = null
        ConnectManager.categoryId = null
        // Normal mode is the node-line menu the tests expect first.
        ConnectManager.mode = ConnectManager.Mode.NORMAL.value
    }

    /** The main screen stops (leaving EventBus) and pending work ends before the next test. */
    @After
    fun stopMain() {
        main?.pause()?.stop()
        // Gives pending work up to a second to finish; the result is ignored.
        Host.settle(1000)
    }

    /**
     * Records the controller for stopMain and returns its activity.
     */
    private fun startMain(account: String? = null): Activity =
        AppTesting.startToMain(account).also { main = it }.get()

    /** Node list: the node menu opens the server's categories; a category opens its lines, each with its ping. */
    @Test
    fun nodeMenuListsCategoriesAndLinesWithPings() {
        // Signed out; the node menu works without an account.
        val main = startMain()
        openNodeCategories(main)
        // The app asks for the node list in the device's language (English here), and the server names them in it.
        assertEquals(listOf("Asia", "Europe", "America"), AppTesting.dialogRows(R.id.recycle_node_category).map { AppTesting.texts(it)[0] })

        // Index 1 is the second category, whose two lines are checked below.
        AppTesting.dialogRows(R.id.recycle_node_category)[1].performClick()
        assertTrue(Host.settle(3000) { AppTesting.dialogRows(R.id.recycle_node_line).size == 2 })
        val lines = AppTesting.dialogRows(R.id.recycle_node_line).map { AppTesting.texts(it) }
        assertEquals(listOf("Frankfurt 1", "London 1"), lines.map { it[0] })
        // Each line's second text is a whole number of milliseconds, such as "85ms".
        lines.forEach { assertTrue("$it", it[1].matches(Regex("\\d+ms"))) }
    }

    /** Ping refresh: every node is pinged and reported; an unreachable node shows as the slowest and the rest still refresh. */
    @Test
    fun refreshPingsEveryNodeAndReportsUnreachable() {
        val main = startMain()
        openNodeCategories(main)
        // Made unreachable after the list is open, so only the refresh sees it.
        AppTesting.admin("admin/node/update", "node_id" to "n102", "reachable" to "0")

        AppTesting.shownDialog()!!.findViewById<View>(R.id.layout_refresh).performClick()
        // The server must have n102's report as 999 and the spinner must have stopped, so the
        // whole refresh is over.
        assertTrue(Host.settle(10_000) { reportedPings()["n102"]?.asInt == 999 && !spinning() })
        val pings = reportedPings()
        // All five nodes are reported, not just the shown category's.
        assertEquals(setOf("n101", "n102", "n201", "n202", "n301"), pings.keySet())
        // Reachable nodes stay below the unreachable value.
        pings.entrySet().filter { it.key != "n102" }.forEach { assertTrue("$it", it.value.asInt < 999) }

        AppTesting.dialogRows(R.id.recycle_node_category)[0].performClick()
        assertTrue(Host.settle(3000) { AppTesting.dialogRows(R.id.recycle_node_line).size == 2 })
        // Strips "ms" to compare numbers: the unreachable line's 999 must land in 380..400 and the
        // working line below 380.
        val shown = AppTesting.dialogRows(R.id.recycle_node_line).map { AppTesting.texts(it)[1].removeSuffix("ms").toInt() }
        // Config nd caps the shown ping at l=400 minus 0..20, and lifts a working one to at least s=30 only above 0.
        assertTrue("$shown", shown[1] in 380..400 && shown[0] < 380)
    }

    /** A refresh the server answers with no lines ends: the spinner stops and the last list stays. */
    @Test
    fun refreshWithoutLinesStopsSpinnerAndKeepsList() {
        val main = startMain()
        openNodeCategories(main)
        // Disabling all three categories makes the server answer the refresh with no lines.
        for (id in listOf("c1", "c2", "c3")) AppTesting.admin("admin/category/update", "category_id" to id, "status" to "0")

        AppTesting.shownDialog()!!.findViewById<View>(R.id.layout_refresh).performClick()
        // The spinner is up right after the click, before any answer.
        assertTrue(spinning())
        assertTrue(Host.settle(5000) { !spinning() })
        // The three categories shown before the refresh stay.
        assertEquals(listOf("Asia", "Europe", "America"), AppTesting.dialogRows(R.id.recycle_node_category).map { AppTesting.texts(it)[0] })
    }

    /** Light mode's own switch leads back to the node lines: menu title, label and dialog are the normal ones again. */
    @Test
    fun lightModeSwitchLeadsBackToNodeLines() {
        val main = startMain()
        // Two switches: to light mode, then back.
        switchMode(main)
        switchMode(main)

        assertEquals(main.getString(R.string.vpn_menu_node), main.findViewById<TextView>(R.id.tv_item_model_title).text.toString())
        assertEquals(main.getString(R.string.node_line_auto), main.findViewById<TextView>(R.id.tv_node).text.toString())
        // The user's light-mode setting is off again.
        assertEquals(false, NetworkSettings.isUserLightModeEnabled())
        main.findViewById<View>(R.id.vpn_menu_node).performClick()
        // The dialog opens after a short wait; the result is ignored.
        Host.settle(300)
        // The category dialog, not the light-mode one, opens again.
        assertTrue(AppTesting.shownDialog() is NodeCategoryDialog)
    }

    /** Pick a node: a line is stored (choose mode 2), labelled, and the connected VPN reconnects to it; "auto" goes back. */
    @Test
    fun pickingALineStoresItAndReconnectsThenAutoGoesBack() {
        val main = startMain("alice@example.com")
        AppTesting.passVpnSupportCheck(main)
        assertTrue(AppTesting.connectVpn(main))
        // With nothing picked, the profile's node is n101.
        assertEquals("n101", profile()!!["node_id"].asString)

        openNodeCategories(main)
        AppTesting.dialogRows(R.id.recycle_node_category)[1].performClick()
        assertTrue(Host.settle(3000) { AppTesting.dialogRows(R.id.recycle_node_line).size == 2 })
        // Picks the second line of the second category, n202.
        AppTesting.dialogRows(R.id.recycle_node_line)[1].performClick()
        assertEquals(2, ConnectManager.chooseMode)
        assertEquals("n202", ConnectManager.connectNode?.id)
        val status = main.findViewById<TextView>(R.id.tv_vpn_status)
        // The running tunnel must be rebuilt with n202's profile and report connected again.
        assertTrue(Host.settle(15_000) { profile()!!["node_id"].asString == "n202" && status.text == main.getString(R.string.vpn_connected) })
        assertEquals("London 1", main.findViewById<TextView>(R.id.tv_node).text.toString())

        main.findViewById<View>(R.id.vpn_menu_node).performClick()
        Host.settle(500)
        // The auto row in the category dialog clears the pick.
        AppTesting.shownDialog()!!.findViewById<View>(R.id.layout_node_line_auto).performClick()
        Host.settle(300)
        assertEquals(1, ConnectManager.chooseMode)
        assertEquals(null, ConnectManager.connectNode)
        assertEquals(main.getString(R.string.node_line_auto), main.findViewById<TextView>(R.id.tv_node).text.toString())
    }

    /** Light mode: the switch lists the server's light modes; picking one stores it and relabels the menu. */
    @Test
    fun lightModeListsServerModesAndPickIsStored() {
        val main = startMain()
        switchMode(main)
        // After one switch the menu title names modes instead of nodes.
        assertEquals(main.getString(R.string.vpn_menu_node_mode), main.findViewById<TextView>(R.id.tv_item_model_title).text.toString())

        main.findViewById<View>(R.id.vpn_menu_node).performClick()
        assertTrue(Host.settle(5000) { AppTesting.dialogRows(R.id.recycle_node_mode).size == 3 })
        assertTrue(AppTesting.shownDialog() is NodeSelectDialog)
        val modes = AppTesting.dialogRows(R.id.recycle_node_mode)
        // A mode row's last text is its name.
        assertEquals(listOf("Video", "Games", "Everything"), modes.map { AppTesting.texts(it).last() })
        modes[1].performClick()
        Host.settle(300)

        assertEquals("m2", ConnectManager.lightNode?.id)
        // The pick is kept as JSON in the shared store, holding the quoted id.
        assertTrue(InterProcessStore.getString("key_connect_light_mode")!!.contains("\"m2\""))
        assertEquals("Games", main.findViewById<TextView>(R.id.tv_node).text.toString())
    }

    /** VPN mode: the mode dialog stores global and the next connect asks the server for the global profile. */
    @Test
    fun vpnModeDialogStoresGlobalAndConnectSendsIt() {
        val main = startMain("alice@example.com")
        AppTesting.passVpnSupportCheck(main)
        main.findViewById<View>(R.id.layout_vpn_mode).performClick()
        AppTesting.shownDialog()!!.findViewById<View>(R.id.vpn_mode_global).performClick()
        Host.settle(300)
        // Global is stored as 0; the default 1 passed here would show if nothing were stored.
        assertEquals(0, InterProcessStore.getInt("key_vpn_mode", 1))
        // The global choice is labelled with the compatible-mode text.
        assertEquals(main.getString(R.string.vpn_mode_compatible), main.findViewById<TextView>(R.id.tv_model).text.toString())

        assertTrue(AppTesting.connectVpn(main))
        // The profile the server handed out for this connect is the global one.
        assertEquals("global", profile()!!["mode"].asString)
    }


    /**
     * What the server recorded as this device's pings, keyed by node id.
     */
    private fun reportedPings(): JsonObject =
        AppTesting.admin("admin/node/pings", "device_id" to DeviceInfo.getDeviceId(AppTesting.app))!!.asJsonObject

    /** The tunnel profile the server handed out last, as the app stored it. */
    private fun profile(): JsonObject? =
        InterProcessStore.getString("key_vpn_profile_data")?.let { JsonParser.parseString(it).asJsonObject }

    /**
     * Needs a shown dialog; the !! throws otherwise.
     */
    private fun spinning(): Boolean =
        AppTesting.shownDialog()!!.findViewById<View>(R.id.refresh_loading).visibility == View.VISIBLE

    /** The node menu, until its dialog lists the server's three categories. */
    private fun openNodeCategories(main: Activity) {
        main.findViewById<View>(R.id.vpn_menu_node).performClick()
        // Up to 10 s for the node list to load.
        assertTrue(Host.settle(10_000) { AppTesting.dialogRows(R.id.recycle_node_category).size == 3 })
    }

    /** The node menu's dialog, then its switch between node lines and light mode. */
    private fun switchMode(main: Activity) {
        main.findViewById<View>(R.id.vpn_menu_node).performClick()
        // The switch is pressed only after the dialog has had a second to open.
        Host.settle(1000)
        AppTesting.shownDialog()!!.findViewById<View>(R.id.layout_mode_switch).performClick()
        Host.settle(300)
    }
}

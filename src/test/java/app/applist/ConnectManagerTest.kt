/*
 * Walks the node menu to a line, disables it on the server, then picks it while disconnected,
 * checking that the app falls back to automatic choice and stays idle.
 */
package app.applist

import android.view.View
import android.widget.TextView
import app.dialogs.NodeCategoryDialog
import com.xc.vpn.free.tv.initap.R
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class ConnectManagerTest {

    /** A picked node the server no longer serves (500001) resets the pick to automatic and reopens the node list. */
    @Test
    fun unavailablePickedNodeResetsToAuto() {
        val main = AppTesting.startToMain("alice@example.com").get()
        AppTesting.passVpnSupportCheck(main)
        ShadowVpnService.setPrepareResult(null) // the system holds the VPN consent from here on
        main.findViewById<View>(R.id.vpn_menu_node).performClick()
        // Waits for the three categories; the second one holds two lines.
        assertTrue(Host.settle(10_000) { AppTesting.dialogRows(R.id.recycle_node_category).size == 3 })
        AppTesting.dialogRows(R.id.recycle_node_category)[1].performClick()
        assertTrue(Host.settle(3000) { AppTesting.dialogRows(R.id.recycle_node_line).size == 2 })
        // Disabled only after the list is shown, so the app still offers the node and learns of it
        // from the connect.
        AppTesting.admin("admin/node/update", "node_id" to "n202", "status" to "0")

        AppTesting.dialogRows(R.id.recycle_node_line)[1].performClick() // picked while disconnected: connects at once
        assertTrue(Host.settle(10_000) { AppTesting.shownDialog() is NodeCategoryDialog })
        // Choose mode 1, a null node and the auto label mean the pick was undone; the idle status
        // means no tunnel came up.
        assertEquals(1, ConnectManager.chooseMode)
        assertEquals(null, ConnectManager.connectNode)
        assertEquals(main.getString(R.string.node_line_auto), main.findViewById<TextView>(R.id.tv_node).text.toString())
        assertEquals(main.getString(R.string.vpn_connect_idle), main.findViewById<TextView>(R.id.tv_vpn_status).text.toString())
    }
}

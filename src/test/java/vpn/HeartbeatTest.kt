/*
 * Checks the VPN heartbeat against changes made on the server. Each test signs in, passes the
 * support check and connects. It then changes server state through an admin call and makes the
 * heartbeat run at once with a USER_PRESENT broadcast. The stored profile under
 * key_vpn_profile_data is read as JSON for its node id and revision. The refusal test runs three
 * cases in turn on one main screen, reconnecting, and signing in again after the revoke, so each
 * case starts from a connected tunnel.
 */
package vpn

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.storage.InterProcessStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xc.vpn.free.tv.initap.R
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import testing.AppTesting

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class HeartbeatTest {

    /**
     * Parsed on each call, so it always reflects the last profile stored.
     */
    private fun profile(): JsonObject = JsonParser.parseString(InterProcessStore.getString("key_vpn_profile_data")).asJsonObject

    private fun status(main: Activity) = main.findViewById<TextView>(R.id.tv_vpn_status).text.toString()

    /** Unlocking the device makes the system send USER_PRESENT, on which the heartbeat beats at once. */
    private fun beat() {
        AppTesting.app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
    }

    /** Connected from the main screen, its first heartbeat (sent when the tunnel comes up) answered. */
    private fun connected(main: Activity) {
        assertTrue(AppTesting.connectVpn(main))
        // The dialog that opens on connecting, if any, is closed so it does not cover the status.
        AppTesting.shownDialog()?.dismiss()
        Host.settle(1000)
    }

    /** Heartbeat: a changed node config on the server reaches the tunnel, which reloads it and stays connected. */
    @Test
    fun heartbeatReloadsChangedConfig() {
        val main = AppTesting.startToMain("alice@example.com").get()
        AppTesting.passVpnSupportCheck(main)
        connected(main)
        // The revision before the change; the update should raise it by exactly one.
        val revision = profile()["revision"].asInt

        // Without a status parameter, the update changes only the node's revision, so the
        // profile's md5 changes too.
        AppTesting.admin("admin/node/update", "node_id" to profile()["node_id"].asString)
        beat()
        assertTrue(Host.settle(10_000) { profile()["revision"].asInt == revision + 1 })
        // VpnManager's loaded profile must carry the same new revision as the stored one.
        assertEquals(revision + 1, JsonParser.parseString(app.vpn.VpnManager.instance.loadProfile()!!.data).asJsonObject["revision"].asInt)
        Host.settle(500)
        // After reloading, the tunnel still reads connected.
        assertEquals(main.getString(R.string.vpn_connected), status(main))
    }

    /** Heartbeat refusals stop the tunnel: node offline (500001), session ended (HTTP 401), membership expired (400001). */
    @Test
    fun heartbeatRefusalsStopTunnel() {
        val main = AppTesting.startToMain("alice@example.com").get()
        AppTesting.passVpnSupportCheck(main)
        // The status text shown once the tunnel has stopped.
        val idle = main.getString(R.string.vpn_connect_idle)

        connected(main)
        val node = profile()["node_id"].asString
        // Status 0 takes the node offline, so the heartbeat is refused with 500001.
        AppTesting.admin("admin/node/update", "node_id" to node, "status" to "0")
        beat()
        assertTrue(Host.settle(10_000) { status(main) == idle })
        // The node is put back online before reconnecting; otherwise the next connect would fail.
        AppTesting.admin("admin/node/update", "node_id" to node, "status" to "1")

        connected(main)
        // Revoking drops all of the account's tokens, so the heartbeat gets HTTP 401.
        AppTesting.admin("admin/account/revoke", "account" to "alice@example.com")
        beat()
        assertTrue(Host.settle(10_000) { status(main) == idle })

        // The revoke made the old token invalid, so a new token is needed before connecting again.
        AppTesting.signIn("alice@example.com")
        connected(main)
        // The membership now lapses one second in the past, so the heartbeat answers 400001.
        AppTesting.admin("admin/account/expire", "account" to "alice@example.com")
        beat()
        assertTrue(Host.settle(10_000) { status(main) == idle })
    }
}

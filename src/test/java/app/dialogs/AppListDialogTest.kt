/*
 * Tests the fast-app strip shown after connecting: apps are installed into the shadow package
 * manager with a launcher entry, the strip is read from the shown dialog's list, and clicks are
 * checked through the next activity the application started.
 */
package app.dialogs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xc.vpn.free.tv.initap.R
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
class AppListDialogTest {

    /** Installs an app with a launcher entry, as the package manager would list it. */
    private fun install(pkg: String, label: String): ComponentName {
        // The package, its activity and a MAIN/LAUNCHER filter are all registered, so queries for
        // launcher activities find the app.
        val pm = shadowOf(AppTesting.app.packageManager)
        val component = ComponentName(pkg, "$pkg.MainActivity")
        val info = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        return component
    }

    /** The entries of the fast-app strip showing. */
    private fun strip(): List<View> {
        // No dialog or no strip gives an empty list, so settle can keep polling instead of
        // failing.
        val list = AppTesting.shownDialog()?.findViewById<RecyclerView>(R.id.recycle_fast_app) ?: return emptyList()
        // Only the rows the list has laid out are returned.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.tv_name).text.toString()

    /** Fast-app list: after connecting, the strip shows "go home" and the installed apps the config lists; the one picked starts. */
    @Test
    fun stripAfterConnectStartsPickedApp() {
        val youtube = install("com.google.android.youtube.tv", "YouTube")
        // Installed but not in the config's list, so it never reaches the strip.
        install("com.example.player", "Player")
        val main = AppTesting.startToMain("alice@example.com").get()
        AppTesting.passVpnSupportCheck(main)
        assertTrue(AppTesting.connectVpn(main))

        assertTrue(Host.settle(2000) { strip().size == 2 })
        // Go home comes first, then the listed app.
        assertEquals(listOf(main.getString(R.string.go_home), "YouTube"), strip().map { name(it) })
        // Cleared so the activity read below is the one the click started.
        shadowOf(AppTesting.app).clearNextStartedActivities()
        strip()[1].performClick()
        assertEquals(youtube, shadowOf(AppTesting.app).nextStartedActivity.component)
        // Starting the app also closes the dialog.
        assertTrue(AppTesting.shownDialog() == null)
    }

    /** Fast-app list: a listed app installed while the app runs is in the strip of the next connect. */
    @Test
    fun appInstalledWhileRunningJoinsStrip() {
        install("com.google.android.youtube.tv", "YouTube")
        val main = AppTesting.startToMain("alice@example.com").get()
        AppTesting.passVpnSupportCheck(main)
        assertTrue(AppTesting.connectVpn(main))
        // Closes the strip dialog shown by the connect.
        AppTesting.shownDialog()!!.dismiss()
        // Pressing connect while connected disconnects; the wait below is not asserted.
        main.findViewById<View>(R.id.btn_vpn_connect).performClick()
        Host.settle(5000) { main.findViewById<TextView>(R.id.tv_vpn_status).text == main.getString(R.string.vpn_connect_idle) }

        install("com.netflix.ninja", "Netflix")
        // Announces the install the way the system would, with a package: URI.
        AppTesting.app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.netflix.ninja")))
        assertTrue(AppTesting.connectVpn(main))
        Host.settle(2000) { strip().size == 3 }
        // Compared as a set, so only membership is checked, not order.
        assertEquals(setOf(main.getString(R.string.go_home), "Netflix", "YouTube"), strip().map { name(it) }.toSet())
    }
}

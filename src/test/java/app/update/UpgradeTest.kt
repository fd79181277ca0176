/*
 * Drives the upgrade flow from a published release to the system installer. Each test publishes a
 * version through AppTesting.admin, starts to the main screen, answers the VPN-support prompt, and
 * waits for the dialog that holds the upgrade content view. The first test downloads the APK,
 * checks its embedded version entry, and checks the installer intent. The second covers a forced
 * release. The third covers the skip rule for automatic versus manual checks.
 */
package app.update

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.storage.InterProcessStore
import com.xc.vpn.free.tv.initap.R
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
import org.robolectric.shadows.ShadowDialog
import testing.AppTesting
import java.io.File
import java.util.zip.ZipFile

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class UpgradeTest {

    /** Main screen start: after the VPN check a newer release is offered, downloaded from the server and handed to the installer. */
    @Test
    fun mainStartOffersDownloadsAndInstallsNewerVersion() {
        // Minimum version 1 makes this release optional, which is why the cancel button must be
        // visible below.
        AppTesting.admin("admin/version/publish", "version_code" to "31", "min_version_code" to "1",
            "version_name" to "2.3.0", "content" to "Faster connects.")
        val main = AppTesting.startToMain().get()
        val dialog = answerVpnCheckUntilUpgradeDialog()
        assertEquals("2.3.0", dialog.text(R.id.tv_version_name))
        assertEquals("Faster connects.", dialog.text(R.id.tv_upgrade_content))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btn_cancel).visibility)

        dialog.findViewById<View>(R.id.btn_upgrade).performClick()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.layout_downloading).visibility)
        val install = dialog.findViewById<View>(R.id.btn_install)
        // The install button appears only once the download has finished; settle waits up to 10
        // seconds for it.
        assertTrue(Host.settle(10_000) { install.visibility == View.VISIBLE })
        val apk = File(main.externalCacheDir, "initapTv.apk")
        // The downloaded file is opened as a zip, and its version.txt must begin with the
        // published name and code, which shows the served release was saved.
        ZipFile(apk).use { assertTrue(it.getInputStream(it.getEntry("version.txt")).reader().readText().startsWith("2.3.0 (31)")) }
        assertInstallerStarted(main, apk)

        // The finished download already started the installer once; pressing install must start it
        // again with the same intent.
        install.performClick()
        assertInstallerStarted(main, apk)
    }

    /** A release whose minimum is above this build is forced: offered even if once skipped, no cancel button, not cancelable. */
    @Test
    fun forcedUpgradeCannotBeSkipped() {
        AppTesting.admin("admin/version/publish", "version_code" to "32", "min_version_code" to "31",
            "version_name" to "3.0.0", "content" to "Required.")
        // skipped from a manual check, which offers cancel even for a forced release
        InterProcessStore.putInt("key_skip_new_version_code", 32)
        AppTesting.startToMain()
        val dialog = answerVpnCheckUntilUpgradeDialog()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_cancel).visibility)
        assertFalse(shadowOf(dialog).isCancelable)
    }

    /** A version the user skipped is not offered again on the next automatic check, but is on a manual one. */
    @Test
    fun skippedVersionIsOfferedOnlyOnManualCheck() {
        AppTesting.admin("admin/version/publish", "version_code" to "33", "version_name" to "3.1.0")
        AppTesting.startToMain()
        // Cancelling this first automatic offer records version 33 as skipped.
        answerVpnCheckUntilUpgradeDialog().findViewById<View>(R.id.btn_cancel).performClick()
        assertNull(upgradeDialog())

        // Dialogs already shown are remembered, so a prompt left over from the first main screen
        // is not taken for one shown by the relaunch.
        val earlier = ShadowDialog.getShownDialogs().toSet()
        val main = Host.launch(Intent(AppTesting.app, MainActivity::class.java)).get()
        Host.settle(300)
        // The new main screen asks about VPN support again unless it found it supported the first time.
        AppTesting.shownDialog()?.takeIf { it !in earlier }?.findViewById<View>(R.id.btn_ok)?.performClick()
        // Waits the full 4 seconds, because the assertion is that no upgrade dialog appears at
        // all.
        Host.settle(4000)
        assertNull(upgradeDialog())

        // The me screen's upgrade row starts a manual check, which must offer the skipped version
        // anyway.
        main.findViewById<View>(R.id.vpn_menu_me).performClick()
        val me = Host.launch(shadowOf(AppTesting.app).nextStartedActivity).get()
        me.findViewById<View>(R.id.layout_upgrade).performClick()
        assertTrue(Host.settle(5000) { upgradeDialog() != null })
        assertEquals("3.1.0", upgradeDialog()!!.text(R.id.tv_version_name))
    }

    /** Presses OK on the main screen's VPN-support prompts until the upgrade dialog shows. */
    private fun answerVpnCheckUntilUpgradeDialog(): Dialog {
        // The settle result is ignored; if no upgrade dialog shows within 10 seconds, the throw
        // below reports it.
        AppTesting.shownDialog()!!.findViewById<View>(R.id.btn_ok).performClick()
        Host.settle(10_000) { upgradeDialog() != null }
        return upgradeDialog() ?: throw AssertionError("no upgrade dialog shown")
    }

    /**
     * Picks out the upgrade dialog by its content view, so any other dialog shown, such as the VPN
     * prompt, gives null.
     */
    private fun upgradeDialog(): Dialog? =
        AppTesting.shownDialog()?.takeIf { it.findViewById<View>(R.id.tv_upgrade_content) != null }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Consumes the next started activity, so each call checks a new start. The APK must be offered
     * through a content URI under the external_cache path with read permission granted.
     */
    private fun assertInstallerStarted(activity: Activity, apk: File) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("com.xc.vpn.free.tv.initap.fileprovider", intent.data!!.authority)
        assertEquals("/external_cache/" + apk.name, intent.data!!.path)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}

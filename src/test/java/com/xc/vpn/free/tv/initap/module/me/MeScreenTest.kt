/*
 * Tests the me screen reached from the main screen's me entry: the auto-start switch, the customer
 * service QR code, the version label, and three results of the upgrade check. For the upgrade
 * check, the stub server first has no newer release, then gets one published through the admin
 * call. A last test points the client at a closed port so the check fails. QR codes are read back
 * from the shown bitmap with ZXing, so the test checks the encoded text rather than the image.
 */
package com.xc.vpn.free.tv.initap.module.me

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.constants.AppLinks
import app.storage.InterProcessStore
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.suke.widget.SwitchButton
import com.xc.vpn.free.tv.initap.R
import config2.NetworkSettings
import host.Host
import host.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.AppTesting
import java.net.ServerSocket
import java.net.URL

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class MeScreenTest {

    /** Auto-start: pressing the entry flips the switch, stores key_auto_switch and shows the state. */
    @Test
    fun autoStartSwitchIsStoredAndShown() {
        val me = openMe()
        // The test reads whatever value is stored and expects the opposite, so it passes from
        // either starting state.
        val before = InterProcessStore.getBoolean("key_auto_switch")
        me.findViewById<View>(R.id.layout_boot_auto).performClick()
        assertTrue(Host.settle(2000) { InterProcessStore.getBoolean("key_auto_switch") != before })
        assertEquals(!before, me.findViewById<SwitchButton>(R.id.sb_auto).isChecked)
        // Example: if before is true, the switch is now off and the des1 text is expected; if
        // before is false, the des text is expected.
        val shown = if (before) R.string.me_auto_launch_des1 else R.string.me_auto_launch_des
        assertEquals(me.getString(shown), me.text(R.id.tv_boot_auto_status))
    }

    /** Customer service: the entry opens the dialog whose QR code holds the service link. */
    @Test
    fun customerServiceShowsQrCode() {
        openMe().findViewById<View>(R.id.layout_customer_s).performClick()
        val code = AppTesting.shownDialog()!!.findViewById<ImageView>(R.id.iv_code)
        val bitmap = (code.drawable as BitmapDrawable).bitmap
        // The server's config has no `consumer` link, so the app's own channel is shown.
        assertEquals(AppLinks.TELEGRAM_URL, decodeQr(bitmap))
    }

    /** App version: the me screen shows this build's version. */
    @Test
    fun showsAppVersion() {
        // The version string is fixed to this build's name.
        assertEquals("v2.2.5", openMe().text(R.id.tv_app_version))
    }

    /** Upgrade from the me screen: no newer release says so; a published one opens the upgrade dialog. */
    @Test
    fun upgradeCheckFromMeScreen() {
        val me = openMe()
        me.findViewById<View>(R.id.layout_upgrade).performClick()
        // The toast comes after a network round trip, so the test waits for it.
        assertTrue(Host.settle(5000) { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(me.getString(R.string.app_cur_is_new_version), ShadowToast.getTextOfLatestToast())

        // Publishes a release on the stub server, so the same entry now finds an update and shows
        // the dialog instead of the toast.
        AppTesting.admin("admin/version/publish", "version_code" to "31", "min_version_code" to "1",
            "version_name" to "2.3.0", "content" to "Faster connects.")
        me.findViewById<View>(R.id.layout_upgrade).performClick()
        assertTrue(Host.settle(5000) { AppTesting.shownDialog()?.findViewById<View>(R.id.tv_version_name) != null })
        val dialog = AppTesting.shownDialog()!!
        assertEquals("2.3.0", dialog.findViewById<TextView>(R.id.tv_version_name).text.toString())
        assertEquals("Faster connects.", dialog.findViewById<TextView>(R.id.tv_upgrade_content).text.toString())
    }

    /** A version check that cannot reach the server says it failed, not that the app is up to date. */
    @Test
    fun failedVersionCheckIsNotReportedAsLatest() {
        val me = openMe()
        // Binding port 0 gets a free port, and use closes it at once, leaving a port with no
        // listener, so connections to it are refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        // Keeps the host from the app.bootstrap.url system property and changes only the port.
        NetworkSettings.setBaseUrl("http://" + URL(System.getProperty("app.bootstrap.url")).host + ":" + closedPort + "/")
        me.findViewById<View>(R.id.layout_upgrade).performClick()
        assertTrue(Host.settle(5000) { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(me.getString(R.string.app_check_version_failed), ShadowToast.getTextOfLatestToast())
    }

    /** The me screen as a person reaches it: the main screen's "me" entry. */
    private fun openMe(): Activity {
        val main = AppTesting.startToMain().get()
        main.findViewById<View>(R.id.vpn_menu_me).performClick()
        // Host.launch starts the recorded intent; the me screen is not shown over a controller
        // here because no back step is needed.
        val me = Host.launch(shadowOf(AppTesting.app).nextStartedActivity).get()
        Host.settle(300)
        return me
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * getPixels fills one ARGB int per pixel, row by row with a stride of width, which is the
     * layout RGBLuminanceSource reads. decode throws NotFoundException if no code is found.
     */
    private fun decodeQr(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}

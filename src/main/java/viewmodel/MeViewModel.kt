/*
 * Builds and shows two focus-ready dialogs: a QR code of the support link, and a logout
 * confirmation that runs the caller's action only on OK.
 */
package viewmodel

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import app.constants.AppLinks
import app.netutil.DensityUtils
import app.ui.dialog.CustomDialog
import com.xc.vpn.free.tv.initap.R
import config2.AppConfig
import qrcode.QrCodeGenerator

/**
 * The dialogs of the "me" screen.
 */
class MeViewModel {

    /**
     * Shows a QR code of the customer-service link: the server config's `consumer` url when it
     * is set, else the app's own Telegram channel.
     */
    fun showCustomerService(activity: Activity) {
        val consumer = AppConfig.getSettings()?.consumer
        // Null and empty both fall back.
        val link = if (consumer.isNullOrEmpty()) AppLinks.TELEGRAM_URL else consumer
        val dialog = CustomDialog.Builder(activity)
            .setLayout(R.layout.dialoig_customer)
            .setClickListener(R.id.btn_cancel) { _, dialog -> dialog.dismiss() }
            .build()
        // Sized in dp, so the code keeps its physical size on any density.
        val bitmap = QrCodeGenerator.generate(link, DensityUtils.dpToPx(activity, 183).toInt(), null)
        dialog.findViewById<ImageView>(R.id.iv_code)?.setImageBitmap(bitmap)
        // Focus on the only button lets a D-pad user close the dialog at once.
        dialog.findViewById<Button>(R.id.btn_cancel)?.requestFocus()
        dialog.show()
    }

    /**
     * Asks to confirm the logout; [onConfirm] runs after the dialog closes on OK.
     */
    fun showLogoutDialog(activity: Activity, onConfirm: () -> Unit) {
        val dialog = CustomDialog.Builder(activity)
            .setLayout(R.layout.dialoig_logout)
            .setClickListener(R.id.btn_ok) { _, dialog ->
                dialog.dismiss()
                // dismiss runs first, so the dialog is closed before the action starts.
                onConfirm()
            }
            .setClickListener(R.id.btn_cancel) { _, dialog -> dialog.dismiss() }
            .build()
        // Focus starts on cancel, so pressing select right after the dialog opens does not log
        // out.
        dialog.findViewById<Button>(R.id.btn_cancel)?.requestFocus()
        dialog.show()
    }
}

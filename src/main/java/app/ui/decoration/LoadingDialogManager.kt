package app.ui.decoration

import android.content.Context
import app.ui.dialog.CustomDialog
import com.xc.vpn.free.tv.initap.R

object LoadingDialogManager {

    var dialog: CustomDialog? = null

    fun dismiss() {
        dialog?.let {
            it.dismiss()
        }
        // Dropped once dismissed, so the dialog and its screen are not kept.
        dialog = null
    }

    fun show(context: Context, duration: Long = -1, dismissCallback: (() -> Unit)? = null) {
        // Only one dialog is tracked; any showing one is dismissed before being replaced.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }

        val builder = CustomDialog.Builder(context)
        val dlg = builder.layout(R.layout.dialoig_wait).build()
        dialog = dlg

        dialog?.let {
            it.show()
        }

        // With duration -1 the dialog stays until dismiss() is called. Otherwise the callback runs
        // before the dismiss, which closes only this show's dialog: a newer one stays.
        if (duration != -1L) {
            dialog?.let {
                it.view?.postDelayed({
                    dismissCallback?.invoke()
                    if (dialog === dlg) dismiss()
                }, duration)
            }
        }
    }
}

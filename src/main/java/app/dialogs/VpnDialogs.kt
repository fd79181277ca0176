/*
 * Builds and shows CustomDialog screens for a connect hint, a logout hint and choosing the VPN
 * mode. The mode is kept as an int under "key_vpn_mode" in InterProcessStore, where 1 means smart
 * and 0 means global, and it defaults to 1 when unset. showVpnModeDialog writes that value and
 * isSmartMode reads it back.
 */
package app.dialogs

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.netutil.DensityUtils
import app.netutil.FocusScaleHelper
import app.storage.InterProcessStore
import app.ui.dialog.CustomDialog
import com.xc.vpn.free.tv.initap.R

object VpnDialogs {
    
    /**
     * Cancel only dismisses; OK runs the callback first and then dismisses.
     */
    fun showConnectHint(context: Context, callback: () -> Unit) {
        CustomDialog.Builder(context)
            .setLayout(R.layout.dialoig_connect_hint_free)
            .addOnClickListener(R.id.btn_cancel) { view: View?, dialog: CustomDialog ->
                dialog.dismiss()
            }
            .addOnClickListener(R.id.btn_ok) { view: View?, dialog: CustomDialog ->
                callback()
                dialog.dismiss()
            }
            .build()
            .show()
    }
    
    /**
     * Same pattern as showConnectHint, using the logout layout.
     */
    fun showLogoutHint(context: Context, callback: () -> Unit) {
        CustomDialog.Builder(context)
            .setLayout(R.layout.dialog_logout_hint)
            .addOnClickListener(R.id.btn_cancel) { _: View?, dialog: CustomDialog -> dialog.dismiss() }
            .addOnClickListener(R.id.btn_ok) { _: View?, dialog: CustomDialog ->
                callback()
                dialog.dismiss()
            }
            .build()
            .show()
    }
    
    fun showVpnModeDialog(context: Context, callback: () -> Unit) {
        // The dialog is 390dp wide and full height at the end edge; its views are looked up after
        // build but before show.
        val dialog = CustomDialog.Builder(context)
            .setLayout(R.layout.dialog_vpn_mode)
            .setAnimation(R.style.dialogVpnModeAnim)
            .setGravity(Gravity.END)
            .setSize(DensityUtils.dpToPx(context, 390).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            .build()

        val btnSmart = dialog.findViewById<RadioButton>(R.id.rb_smart)
        val btnGlobal = dialog.findViewById<RadioButton>(R.id.rb_global)

        val layoutSmart = dialog.findViewById<ConstraintLayout>(R.id.vpn_mode_smart)
        val layoutGlobal = dialog.findViewById<ConstraintLayout>(R.id.vpn_mode_global)

        // Stores 1 and dismisses before calling the callback, so the callback already sees the new
        // mode.
        layoutSmart.setOnClickListener { v: View? ->
            InterProcessStore.putInt("key_vpn_mode", 1)
            dialog.dismiss()
            callback()
        }

        layoutGlobal.setOnClickListener { v: View? ->
            InterProcessStore.putInt("key_vpn_mode", 0)
            dialog.dismiss()
            callback()
        }

        // The lambda sets the radio buttons without reading hasFocus: whichever layout this fires
        // for becomes the checked one.
        FocusScaleHelper.setFocusScaleListener(layoutSmart, 0) { hasFocus: Boolean ->
            btnSmart.isChecked = true
            btnGlobal.isChecked = false
        }

        FocusScaleHelper.setFocusScaleListener(layoutGlobal, 0) { hasFocus: Boolean ->
            btnSmart.isChecked = false
            btnGlobal.isChecked = true
        }

        // Focus goes to the layout matching the stored mode, so a stored 0 focuses the global row,
        // and a missing value focuses the smart row.
        val isSmartMode = InterProcessStore.getInt("key_vpn_mode", 1) == 1
        if (isSmartMode) {
            layoutSmart.isFocusable = true
            layoutSmart.isFocusableInTouchMode = true
            layoutSmart.requestFocus()
            layoutSmart.requestFocusFromTouch()
        } else {
            layoutGlobal.isFocusable = true
            layoutGlobal.isFocusableInTouchMode = true
            layoutGlobal.requestFocus()
            layoutGlobal.requestFocusFromTouch()
        }

        // Shown last, after the click, focus and initial-focus setup.
        dialog.show()
    }

    /**
     * Check if current VPN mode is smart mode
     * 当前是否在智能模式（true=智能模式，false=全局模式）。
     */
    fun isSmartMode(): Boolean {
        // Uses the same key and default as showVpnModeDialog, so any stored value other than 1
        // reads as global.
        return InterProcessStore.getInt("key_vpn_mode", 1) == 1
    }
}

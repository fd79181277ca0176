/*
 * Second step of account logoff: a button opens a confirmation dialog with a password field, and
 * confirming passes the trimmed password to LoginViewModel.logoff. The view model's load state
 * drives a loading dialog and, on success, a toast and a move to MeActivity, while its messages
 * appear as toasts. Observers are registered in onViewReady, and the button and dialog wiring is
 * done in onViewCreated.
 */
package com.xc.vpn.free.tv.initap.module.account.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import app.login.LoginViewModel
import app.netutil.ToastUtils
import app.ui.decoration.LoadingDialogManager
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.me.MeActivity
import paging.LoadState
import ui.BaseActivity
import app.ui.dialog.CustomDialog

class LogoffHint2Activity : BaseActivity() {

    private val viewModel: LoginViewModel by viewModels()

    override fun onViewReady() {
        super.onViewReady()
        viewModel.messageLiveData.observe(this) {
            ToastUtils.showToastText(this, it)
        }

        viewModel.stateLiveData.observe(this) {
            when (it) {
                LoadState.LOADING -> {
                    LoadingDialogManager.show(this)
                }
                LoadState.SUCCESS -> {
                    LoadingDialogManager.dismiss()
                    ToastUtils.showToastText(this, getString(R.string.logoff_success))
                    val intent = Intent(this, MeActivity::class.java)
                    // With CLEAR_TOP, if MeActivity is already in the task, the activities above
                    // it, this one included, are finished instead of a new copy being stacked.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
                // On failure only the loading dialog is closed; this branch shows no message
                // itself.
                LoadState.FAILED -> {
                    LoadingDialogManager.dismiss()
                }
                else -> {

                }
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        findViewById<Button>(R.id.btn_logoff).setOnClickListener {
            showConfirmDialog()
        }
        findViewById<Button>(R.id.btn_logoff).requestFocus()
    }

    private fun showConfirmDialog() {
        val builder = CustomDialog.Builder(this)
        val dialog = builder.setLayout(R.layout.dialog_logoff_confirm)
            .setClickListener(R.id.btn_cancel) { view, dialog ->
                dialog.dismiss()
            }
            .create()
        // Focus starts on cancel, so pressing select right away dismisses the dialog instead of
        // logging off.
        dialog.findViewById<Button>(R.id.btn_cancel).requestFocus()

        val pwd = dialog.findViewById<EditText>(R.id.ed_pwd)
        dialog.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // The dialog closes before the request starts; progress is then shown by the LOADING
            // branch of the state observer.
            dialog.dismiss()
            viewModel.logoff(pwd.text.toString().trim())

        }

        dialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_logoff_hint_2
    }


}

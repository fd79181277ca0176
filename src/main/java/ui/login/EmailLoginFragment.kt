/*
 * Collects an email and password, sends them to the LoginViewModel shared with the host activity,
 * and reacts to its login state and error messages. A click on the OK button starts the login.
 * Updates from the view model then drive a loading dialog and toasts, and a success closes the
 * LoginActivity through back navigation. Observers are attached in initData, and view model
 * release runs on every pause.
 */
package ui.login

import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import account.LoginType
import app.ui.fragment.BaseBindingFragment
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.account.activity.LoginActivity
import app.databinding.FragmentEmailLoginBinding
import app.ui.decoration.LoadingDialogManager
import paging.LoadState
import utils.KeyboardUtils
import app.login.LoginViewModel

/**
 * Email login fragment
 */
class EmailLoginFragment : BaseBindingFragment<FragmentEmailLoginBinding>() {

    /**
     * activityViewModels scopes the instance to the host activity, so other login fragments in the
     * same activity get the same LoginViewModel and its LiveData.
     */
    private val viewModel by activityViewModels<LoginViewModel>()

    override fun getLayoutId(): Int = R.layout.fragment_email_login

    override fun initData() {
        super.initData()
        observeViewModel()
    }

    override fun initViews() {
        super.initViews()
        mDataBinding.btnOk.setOnClickListener { onSubmitClick(it) }
        // Hides the soft keyboard whenever the OK button gains focus; losing focus does nothing.
        mDataBinding.btnOk.setOnFocusChangeListener { v, hasFocus -> hideKeyboardOnFocus(v, hasFocus) }
    }

    override fun onPause() {
        super.onPause()
        viewModel.release()
    }

    private fun observeViewModel() {
        // The fragment is the lifecycle owner, so these observers are removed when the fragment is
        // destroyed.
        viewModel.errorMessage.observe(this) { onToastMessage(it) }
        viewModel.loginState.observe(this) { onLoginStateChanged(it) }
    }

    /**
     * FAILED only dismisses the dialog, because the text shown to the user arrives separately
     * through errorMessage; null or any other state leaves the dialog as it is.
     */
    private fun onLoginStateChanged(state: LoadState?) {
        when (state) {
            LoadState.SUCCESS -> {
                LoadingDialogManager.dismiss()
                Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT).show()
                val activity = activity
                // Only a LoginActivity host is closed; in any other host a successful login just
                // shows the toast.
                if (activity is LoginActivity) {
                    activity.onBackPressed()
                }
            }

            LoadState.FAILED -> LoadingDialogManager.dismiss()

            // context is null while the fragment is detached, and then no dialog is shown.
            LoadState.LOADING -> context?.let { LoadingDialogManager.show(it) }

            else -> {}
        }
    }

    private fun onToastMessage(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun onSubmitClick(view: View?) {
        loginWithEmail()
    }

    private fun hideKeyboardOnFocus(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            KeyboardUtils.hideKeyboard(view)
        }
    }

    private fun loginWithEmail() {
        // No checks are made here; empty fields are passed on as empty strings.
        viewModel.login(
            LoginType.Email,
            mDataBinding.edAccount.text.toString(),
            mDataBinding.edPassword.text.toString()
        )
    }
}

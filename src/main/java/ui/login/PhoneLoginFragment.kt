/*
 * Phone-number version of the email login: it sends an account string built from the country
 * picker and number field, with the password, to the shared LoginViewModel. It reacts to the same
 * loginState and errorMessage LiveData with a loading dialog, toasts and closing the
 * LoginActivity. It also gives the country picker dialog the app's own texts. Observers are set in
 * initData, the listeners and picker texts are set in initViews, and release runs on every pause.
 */
package ui.login

import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import account.LoginType
import app.ui.fragment.BaseBindingFragment
import com.hbb20.CountryCodePicker
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.account.activity.LoginActivity
import app.databinding.NumLoginBinding
import app.ui.decoration.LoadingDialogManager
import paging.LoadState
import utils.KeyboardUtils
import app.login.LoginViewModel

/**
 * Phone number login fragment
 */
class PhoneLoginFragment : BaseBindingFragment<NumLoginBinding>() {

    private val viewModel by activityViewModels<LoginViewModel>()

    override fun getLayoutId(): Int = R.layout.fragment_num_login

    override fun initData() {
        super.initData()
        observeViewModel()
    }

    override fun initViews() {
        super.initViews()
        // countryPickerTexts is created with the fragment, but its getString calls run only when
        // the picker asks for text, which needs the fragment to be attached.
        mDataBinding.phoneArea.setCustomDialogTextProvider(countryPickerTexts)
        mDataBinding.btnOk.setOnClickListener { onSubmitClick(it) }
        mDataBinding.btnOk.setOnFocusChangeListener { v, hasFocus -> hideKeyboardOnFocus(v, hasFocus) }
    }

    override fun onPause() {
        super.onPause()
        viewModel.release()
    }

    private fun observeViewModel() {
        viewModel.errorMessage.observe(this) { onToastMessage(it) }
        viewModel.loginState.observe(this) { onLoginStateChanged(it) }
    }

    /**
     * Each callback ignores the language and the default text it receives and returns the app's
     * string resource, so the dialog always shows the app's wording.
     */
    private val countryPickerTexts = object : CountryCodePicker.CustomDialogTextProvider {
        override fun getCCPDialogSearchHintText(language: CountryCodePicker.Language?, defaultSearchHintText: String?): String {
            return getString(R.string.choose_country_hint)
        }

        override fun getCCPDialogNoResultACK(language: CountryCodePicker.Language?, defaultNoResultACK: String?): String {
            return getString(R.string.choose_country_none)
        }

        override fun getCCPDialogTitle(language: CountryCodePicker.Language?, defaultTitle: String?): String {
            return getString(R.string.choose_country)
        }
    }

    /**
     * Same handling as the email login: SUCCESS dismisses the dialog, shows a toast and goes back,
     * FAILED only dismisses, LOADING shows the dialog if a context exists.
     */
    private fun onLoginStateChanged(state: LoadState?) {
        when (state) {
            LoadState.SUCCESS -> {
                LoadingDialogManager.dismiss()
                Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT).show()
                val activity = activity
                if (activity is LoginActivity) {
                    // Only a LoginActivity host is closed this way.
                    activity.onBackPressed()
                }
            }

            LoadState.FAILED -> LoadingDialogManager.dismiss()

            LoadState.LOADING -> context?.let { LoadingDialogManager.show(it) }

            else -> {}
        }
    }

    private fun onToastMessage(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun onSubmitClick(view: View?) {
        loginWithPhone()
    }

    private fun hideKeyboardOnFocus(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            KeyboardUtils.hideKeyboard(view)
        }
    }

    private fun loginWithPhone() {
        // The account is "+" plus the country code, then ":" plus the number as typed; code 44 and
        // number 7700900123 give "+44:7700900123". The number is not trimmed or checked.
        viewModel.login(
            LoginType.Mobile,
            "+" + mDataBinding.phoneArea.getSelectedCountryCode() + ":" + mDataBinding.edAccountNum.text,
            mDataBinding.edAccountPwd.text.toString()
        )
    }
}

/*
 * Shows a login QR code driven by the shared LoginViewModel. initData registers the observers,
 * attaches status pages over the code area and then requests the first code. Every later request
 * goes back through refreshQrCode. The paging state switches the loading page and the error hint,
 * and the URL is drawn as a bitmap. The countdown updates the expiry text and shows the expired
 * hint at zero, and a true logged-in value closes the LoginActivity.
 */
package ui.login

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.ui.fragment.BaseBindingFragment
import com.xc.vpn.free.tv.initap.App
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.account.activity.LoginActivity
import app.databinding.FragmentCodeLoginBinding
import paging.LoadState
import qrcode.QrCodeGenerator
import statelayout.StateLayout.StateLayoutBuilder
import statelayout.StateLayoutManager
import app.status.ErrorStatusPage
import app.status.ExpiredStatusPage
import app.status.LoadingStatusPage
import app.netutil.DensityUtils
import app.login.LoginViewModel

/**
 * QR code login fragment
 */
class QrLoginFragment : BaseBindingFragment<FragmentCodeLoginBinding>() {

    private val viewModel by activityViewModels<LoginViewModel>()

    /**
     * Null until attachStatusPages runs; every use goes through ?., so state changes before that
     * leave the status pages untouched.
     */
    private var qrStatusController: StateLayoutManager<*>? = null

    override fun getLayoutId(): Int = R.layout.fragment_code_login

    override fun initData() {
        super.initData()
        observeViewModel()
        attachStatusPages()
        // First QR request; the refresh button and the status page callback later repeat this
        // call.
        viewModel.refreshQrCode()
    }

    override fun initViews() {
        super.initViews()
        mDataBinding.btnRefresh.setOnClickListener { onRetryClick(it) }
    }

    private fun attachStatusPages() {
        val stateHelper = StateLayoutBuilder().add(LoadingStatusPage())
                .add(ExpiredStatusPage())
                .add(ErrorStatusPage())
                .build()
        // The callback passed to attach lets a click on a status page request a new QR code as
        // well.
        qrStatusController = stateHelper.attach(mDataBinding.layoutCodeContent) { onRefreshClick(it) }
    }

    private fun observeViewModel() {
        viewModel.loggedInLiveData.observe(this) { onLoginSuccessChanged(it) }
        viewModel.dataLiveData.observe(this) { onQrUrlChanged(it) }
        viewModel.countdownLiveData.observe(this) { onCountdownChanged(it) }
        // QR loading results go to the paging state (showInitialLoading/onSuccess/onError).
        viewModel.state.observe(this) { onStatusChanged(it) }
    }

    private fun onStatusChanged(state: LoadState?) {
        when (state) {
            LoadState.SUCCESS -> {
                // SUCCESS and FAILED both call reset; only FAILED also shows the hint, and SUCCESS
                // hides a hint left by an earlier error or expiry.
                qrStatusController?.reset()
                mDataBinding.layoutErrorHint.isVisible = false
            }

            LoadState.FAILED -> {
                mDataBinding.tvCodeErrorHint.text = getString(R.string.qr_code_error)
                mDataBinding.layoutErrorHint.isVisible = true
                qrStatusController?.reset()
            }

            LoadState.LOADING -> {
                qrStatusController?.showPage(LoadingStatusPage::class.java)
            }

            else -> {

            }
        }
    }

    private fun onCountdownChanged(seconds: Int?) {
        // A value of 30 is shown as "30s".
        mDataBinding.tvExpiredTime.text = String.format("%ds", seconds)
        // Only exactly 0 counts as expiry; the expired hint then stays visible until a later
        // SUCCESS state hides it.
        if (seconds == 0) {
            mDataBinding.tvCodeErrorHint.text = getString(R.string.qr_code_expired)
            mDataBinding.layoutErrorHint.isVisible = true
            qrStatusController?.reset()
        }
    }

    private fun onQrUrlChanged(url: String?) {
        // The side length comes from DensityUtils.dpToPx for 183 and is truncated to an Int by
        // toInt; the same value is passed as the size to the generator.
        val codeWidth = DensityUtils.dpToPx(App.getAppContext(), 183).toInt()
        val qrBitmap = QrCodeGenerator.generate(
            url,
            codeWidth,
            null
        )

        mDataBinding.ivCode.setImageBitmap(qrBitmap)
    }

    /**
     * A false value is ignored; only true closes the screen.
     */
    private fun onLoginSuccessChanged(success: Boolean) {
        if (success) {
            finishLoginActivity()
        }
    }

    private fun onRetryClick(v: View?) {
        viewModel.refreshQrCode()
    }

    /**
     * Called from the status pages attached in attachStatusPages, and does the same as the refresh
     * button.
     */
    private fun onRefreshClick(v: View?) {
        viewModel.refreshQrCode()
    }

    private fun finishLoginActivity() {
        val activity = activity
        if (activity is LoginActivity) {
            activity.onBackPressed()
        }
    }
}

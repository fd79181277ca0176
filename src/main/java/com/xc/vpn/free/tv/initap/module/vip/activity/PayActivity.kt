/*
 * Shows a product's payment methods and, once one is chosen, a QR code for the order with a
 * countdown. onViewReady subscribes to the view model and passes it the product from the "product"
 * extra. onViewCreated builds the status layout and the method list. Choosing a method sets
 * paying, shows a loading dialog and starts the order. LiveData then drives the screen: orderNo
 * sets the QR image, countdownSeconds sets the timer and expiry hint, state switches pages and
 * clears paying, and paySuccess leaves the screen. The paying flag drops further selections while
 * an order is loading.
 */
package com.xc.vpn.free.tv.initap.module.vip.activity

import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import app.account.AccountManager
import app.databinding.PayBinding
import app.model2.PaymentTypes
import app.model2.VpnProductApiBean
import app.netutil.DateUtils
import app.netutil.DensityUtils
import app.netutil.LocaleUtils
import app.payment2.PaymentViewModel
import app.status.ErrorStatusPage
import app.status.ExpiredStatusPage
import app.status.LoadingStatusPage
import app.ui.adapter.PaymentAdapter
import app.ui.decoration.LoadingDialogManager
import app.ui.decoration.SpaceItemDecoration
import qrcode.QrCodeGenerator
import com.xc.vpn.free.tv.initap.App
import com.xc.vpn.free.tv.initap.R
import statelayout.StateLayoutManager
import statelayout.StateLayout
import paging.LoadState
import ui.BaseDataBindingActivity

class PayActivity : BaseDataBindingActivity<PayBinding>() {

    private val viewModel: PaymentViewModel by viewModels()
    /**
     * Stays null until setupLoadService runs; every use goes through ?., so events that arrive
     * earlier skip the page switch.
     */
    private var loadService: StateLayoutManager<*>? = null

    /**
     * Set by startPayment and by the refresh button, and cleared only by the FAILED and SUCCESS
     * states.
     */
    private var paying:Boolean = false

    private val adapter: PaymentAdapter by lazy { PaymentAdapter() }

    private fun setupPaymentList() {
        mDataBinding.recyclePayments.apply {
            // RecyclerView rejects a change to stable ids once an adapter has observers, so this
            // must come before the adapter is attached.
            this@PayActivity.adapter.setHasStableIds(true)
            this.adapter = this@PayActivity.adapter
            addItemDecoration(SpaceItemDecoration(0, DensityUtils.dpToPx(this@PayActivity,16).toInt(), 0, 0, 0))
            this@PayActivity.adapter.setOnPaymentSelectedListener(object : PaymentAdapter.OnPaymentSelectedListener {
                override fun onPaymentSelected(payment: PaymentTypes) {
                    if(paying){
                        return
                    }
                    // The hint names the chosen method in the system language and is updated
                    // before the order starts.
                    mDataBinding.tvScanDes.text = getString(R.string.pay_scan_des, payment.getNameByLanguage(LocaleUtils.getSystemLanguage()))
                    startPayment(payment)
                }
            })
        }
    }

    private fun startPayment(paymentTypes: PaymentTypes){
        // Blocks further selections until this order's state reports FAILED or SUCCESS.
        paying = true
        LoadingDialogManager.show(this)
        // showInitialLoading is called on the result of setPayInfo; the load's progress then comes
        // back through state.
        viewModel.setPayInfo(paymentTypes.payType,paymentTypes.subPayType)
            .showInitialLoading()
    }

    private fun observeViewModel() {
        with(viewModel) {
            orderNo.observe(this@PayActivity) { orderNo ->
                val bitmap = QrCodeGenerator.generate(orderNo, DensityUtils.dpToPx(App.getAppContext(),183).toInt(), null)
                mDataBinding.ivCode.setImageBitmap(bitmap)
            }
            countdownSeconds.observe(this@PayActivity) { seconds ->
                mDataBinding.tvExpiredTime.text = DateUtils.formatHms(if(seconds<0) 0 else seconds.toLong())
                // 0 means the code expired and sets the expiry text. -1 shows the hint panel with
                // whatever text it already holds. Any other value only updates the timer.
                when (seconds) {
                    0 -> { //二维码过期
                        mDataBinding.tvCodeErrorHint.text = getString(R.string.qr_code_expired)
                        mDataBinding.layoutErrorHint.visibility = View.VISIBLE
                        loadService?.showContent()
                    }
                    -1 -> {
                        mDataBinding.layoutErrorHint.visibility = View.VISIBLE
                        loadService?.showContent()
                    }
                }
            }

            state.observe(this@PayActivity) { state ->
                when (state) {
                    LoadState.LOADING -> {
                        loadService?.showStatus(LoadingStatusPage::class.java)
                    }

                    LoadState.FAILED -> { //错误
                        // Clearing paying here lets the user pick a method again.
                        paying = false
                        LoadingDialogManager.dismiss()
                        mDataBinding.tvCodeErrorHint.text = getString(R.string.qr_code_error)
                        mDataBinding.layoutErrorHint.visibility = View.VISIBLE
                        loadService?.showContent()
                    }

                    LoadState.SUCCESS -> {
                        paying = false
                        LoadingDialogManager.dismiss()
                        loadService?.showContent()
                        // Hides any hint left over from an earlier failure or expiry.
                        mDataBinding.layoutErrorHint.visibility = View.GONE
                    }

                    else -> {}
                }
            }
            paySuccess.observe(this@PayActivity){
                // The account loader is reset before the success toast, and the screen then
                // closes.
                AccountManager.resetLoader()
                // 显示提示
                Toast.makeText(this@PayActivity, R.string.pay_success, Toast.LENGTH_SHORT).show()
                // 支付成功后回退
                onBackPressed()
            }
        }
    }

    private fun clearState(){
    }

    override fun onViewReady() {
        super.onViewReady()
        observeViewModel()
        // The as? cast gives null when the extra is missing or has another type. selectProduct
        // still receives that null, while the list data and product binding are skipped.
        val product = intent.getSerializableExtra("product") as? VpnProductApiBean
        //选中产品
        viewModel.selectProduct(product)
        //获取支付列表
        val paymentTypes = product?.paymentTypes
        if (paymentTypes != null) {
            adapter.setData(paymentTypes)
            mDataBinding.recyclePayments.requestFocus()
        }

        clearState()

        //绑定产品信息
        if(product==null) return
        mDataBinding.setProduct(product)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        setupLoadService()
        setupPaymentList()

        mDataBinding.btnRefresh.setOnClickListener {
            // Refresh also sets paying, so method selections are ignored until the reloaded state
            // reports FAILED or SUCCESS.
            paying = true
            clearState()
            LoadingDialogManager.show(this)
            viewModel.showInitialLoading()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model outlives a configuration change, so its pending work is cancelled only
        // when the screen goes for good.
        if (!isChangingConfigurations) viewModel.cancelAll()
    }

    /**
     * 初始化加载布局
     */
    private fun setupLoadService() {
        // Three status pages are attached over the code area. The attach block reloads through
        // showInitialLoading, but unlike refresh it does not set paying or show the loading
        // dialog.
        loadService = StateLayout.StateLayoutBuilder()
            .addPage(LoadingStatusPage())
            .addPage(ExpiredStatusPage())
            .addPage(ErrorStatusPage())
            .build()
            .attach(mDataBinding.layoutCodeContent){
                viewModel.showInitialLoading()
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }
}

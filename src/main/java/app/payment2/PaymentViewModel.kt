package app.payment2

import androidx.lifecycle.i1_2
import androidx.lifecycle.p0_2
import app.model2.OrderApi
import app.model2.VpnProductApiBean
import app.payment.PaymentChannel
import app.request.PageResult
import app.request.PagingListener
import app.request.PagingModel
import paging.LoadState
import paging.PagingViewModel
import payment.PaymentStatusRequest
import payment.ProductPayRequest
import ug.f1_2
import ug.j_2
import ug.m1_2
import ug.n2_2

class PaymentViewModel : PagingViewModel<OrderApi>(), PagingListener<OrderApi> {

    private val orderService: ProductPayRequest by lazy { ProductPayRequest() }

    private val payService by lazy { PaymentStatusRequest() }
    var orderNo = p0_2<String>()

    var countdownSeconds = p0_2<Int>()
    var paySuccess = p0_2<Boolean>()

    var order: OrderApi? = null

    private var countdown = 0

    private var countdownJob: n2_2? = null
    private var pollJob: n2_2? = null

    private var stopped = true

    var product: VpnProductApiBean? = null

    var payType: String? = null

    var subtype: String? = null

    fun setPayInfo(payType: String?, subtype: String): PaymentViewModel {
        this.payType = payType
        this.subtype = subtype
        return this
    }

    init {
        orderService.setListener(this)

        payService.setListener(object : PagingListener<Boolean> {
            override fun onLoadResult(
                model: PagingModel<*>,
                data: Boolean,
                vararg result: PageResult
            ) {
                // Only a true result ends polling; false keeps the loop querying.
                if (data) {
                    stopPolling()
                    paySuccess.n(true)
                }
            }

            override fun onLoadFailed(
                model: PagingModel<*>,
                message: String?,
                code: Int?,
                vararg result: PageResult
            ) = Unit
        })
    }

    /**
     * An unknown or null tag yields null.
     */
    private fun findPayMethod(tag: String?): PaymentChannel? {
        return when (tag) {
            PaymentChannel.NOWPAY_APP.tag -> PaymentChannel.NOWPAY_APP
            PaymentChannel.ALIPAY.tag -> PaymentChannel.ALIPAY
            PaymentChannel.ALIPAY_H5.tag -> PaymentChannel.ALIPAY_H5
            PaymentChannel.WECHAT.tag -> PaymentChannel.WECHAT
            PaymentChannel.WECHAT_H5.tag -> PaymentChannel.WECHAT_H5
            PaymentChannel.PAYPAL.tag -> PaymentChannel.PAYPAL
            PaymentChannel.PAYPAL_SUB.tag -> PaymentChannel.PAYPAL_SUB
            PaymentChannel.GP.tag -> PaymentChannel.GP
            PaymentChannel.ALIPAY_SUBS.tag -> PaymentChannel.ALIPAY_SUBS
            PaymentChannel.GP_SUBS.tag -> PaymentChannel.GP_SUBS
            PaymentChannel.ALIPAY_NATIVE_3.tag -> PaymentChannel.ALIPAY_NATIVE_3
            else -> null
        }
    }

    fun selectProduct(product: VpnProductApiBean?) {
        this.product = product
        val methods = product?.paymentTypes
        if (methods.isNullOrEmpty()) {

        }

    }


    override fun onLoadResult(model: PagingModel<*>, data: OrderApi, vararg result: PageResult) {
        super.onLoadResult(model, data, *result)
        order = data
        // An order without a qrCode counts as failed: no countdown or polling starts, and the
        // countdown display is reset.
        if (data.qrCode.isEmpty()) {
            state.n(LoadState.FAILED)
            resetCountdown()
        } else {
            orderNo.n(data.qrCode)
            startCountdown()
            // Must be cleared before startPolling, or the poll loop's while (!stopped) test ends
            // it at once.
            stopped = false
            startPolling()
        }
    }

    override fun onLoadFailed(
        model: PagingModel<*>,
        message: String?,
        code: Int?,
        vararg result: PageResult
    ) {

        super.onLoadFailed(model, message, code, *result)
        resetCountdown()
    }

    override fun showInitialLoading() {
        super.showInitialLoading()
        orderService.setParams(product?.id, payType, subtype)
            .load()

    }


    fun resetCountdown() {
        // -1 lies outside 0..1800 and marks that no countdown is running.
        countdownSeconds.n(-1)
        countdownJob?.cancel()
        countdownJob = null
    }

    fun startCountdown() {
        // Cancels any earlier countdown so only one loop changes the counter, which then restarts
        // from 1800.
        if (countdownJob != null) {
            countdownJob?.cancel()
        }
        // 30 * 60 = 1800; the loop runs for 1800 down to 0, so 1801 passes, and the last value
        // passed to countdownSeconds is 0.
        countdown = 30 * 60
        countdownJob = j_2.e(i1_2.a(this), m1_2.a()) {
            while (countdown >= 0) {
                m1_2.e()
                countdownSeconds.n(countdown)
                f1_2.b(1000)
                countdown--
            }
            //订单已过期
            stopPolling()
            countdownJob?.cancel()
            countdownJob = null
        }
    }

    private fun stopPolling() {
        stopped = true
        pollJob?.cancel()
        pollJob = null
    }

    fun startPolling() {
        // Cancels any earlier poll job so at most one loop runs.
        pollJob?.cancel()
        pollJob = j_2.e(i1_2.a(this), m1_2.a()) {
            while (!stopped) {
                // paymentId is read on every pass, so a replaced order is queried from the next
                // pass on.
                payService.setPaymentId(order?.paymentId)
                    .load()
                // 3 * 1000 = 3000 between status queries.
                f1_2.b(3 * 1000)
            }

        }

    }

    fun cancelAll() {
        //取消查询
        stopPolling()
        //取消倒计时
        countdownJob?.cancel()
        countdownJob = null
    }
}

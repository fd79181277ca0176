/*
 * Drives a payment screen: showInitialLoading requests an order for the stored product, pay type
 * and subtype, and the result comes back through this class's own onSuccess and onError, since it
 * is the order service's listener. An order with a non-empty qrCode publishes that code to
 * orderNo, starts a 30-minute countdown published each second, and polls payment status with the
 * order's paymentId. The status listener stops polling and posts paySuccess once the reply is
 * true, and countdown expiry also stops polling. The stopped flag and the two jobs are shared
 * state, and setPayInfo and selectProduct need to run before loading so the request carries their
 * values.
 */
package app.payment2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PaymentViewModel : PagingViewModel<OrderApi>(), PagingListener<OrderApi> {

    private val orderService: ProductPayRequest by lazy { ProductPayRequest() }

    private val payService by lazy { PaymentStatusRequest() }
    var orderNo = MutableLiveData<String>()

    var countdownSeconds = MutableLiveData<Int>()
    var paySuccess = MutableLiveData<Boolean>()

    var order: OrderApi? = null

    private var countdown = 0

    private var countdownJob: Job? = null
    private var pollJob: Job? = null

    /**
     * Stays true until an order with a QR code arrives; the poll loop checks it on every pass.
     */
    private var stopped = true

    var product: VpnProductApiBean? = null

    var payType: String? = null

    var subtype: String? = null

    /**
     * Returns this so the call can be chained.
     */
    fun setPayInfo(payType: String?, subtype: String): PaymentViewModel {
        this.payType = payType
        this.subtype = subtype
        return this
    }

    init {
        orderService.listener = this

        payService.listener = object : PagingListener<Boolean> {
            override fun onSuccess(
                model: PagingModel<*>,
                data: Boolean,
                vararg result: PageResult
            ) {
                // False replies are ignored, so polling goes on until a true reply, countdown
                // expiry or cancelAll.
                if (data) {
                    stopPolling()
                    paySuccess.setValue(true)
                }
            }

            override fun onError(
                model: PagingModel<*>,
                message: String?,
                code: Int?,
                vararg result: PageResult
            ) = Unit
        }
    }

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
        // Its id is what showInitialLoading sends with the order request.
        this.product = product
        val methods = product?.paymentTypes
        if (methods.isNullOrEmpty()) {

        }

    }


    override fun onSuccess(model: PagingModel<*>, data: OrderApi, vararg result: PageResult) {
        super.onSuccess(model, data, *result)
        order = data
        // An empty code counts as a failure: state becomes FAILED, countdownSeconds becomes -1 and
        // polling never starts.
        if (data.qrCode.isEmpty()) {
            state.setValue(LoadState.FAILED)
            resetCountdown()
        } else {
            orderNo.setValue(data.qrCode)
            startCountdown()
            // Must be cleared before startPolling, or the loop condition is false at once and no
            // query is sent.
            stopped = false
            startPolling()
        }
    }

    override fun onError(
        model: PagingModel<*>,
        message: String?,
        code: Int?,
        vararg result: PageResult
    ) {

        super.onError(model, message, code, *result)
        resetCountdown()
    }

    override fun showInitialLoading() {
        super.showInitialLoading()
        // product?.id is null when no product was selected, and is passed on as is.
        orderService.setParams(product?.id, payType, subtype)
            .load()

    }


    fun resetCountdown() {
        // -1 marks no active countdown, which the UI can tell apart from 0, the last value the
        // countdown loop publishes.
        countdownSeconds.setValue(-1)
        countdownJob?.cancel()
        countdownJob = null
    }

    fun startCountdown() {
        if (countdownJob != null) {
            countdownJob?.cancel()
        }
        // 30 * 60 = 1800, so the loop publishes 1800 down to 0, which is 1801 values about one
        // second apart.
        countdown = 30 * 60
        countdownJob = viewModelScope.launch(Dispatchers.Main) {
            while (countdown >= 0) {
                countdownSeconds.setValue(countdown)
                delay(1000)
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
        pollJob?.cancel()
        // The first status query goes out at once, then one every 3 seconds while stopped is
        // false.
        pollJob = viewModelScope.launch(Dispatchers.Main) {
            while (!stopped) {
                payService.setPaymentId(order?.paymentId)
                    .load()
                delay(3 * 1000)
            }

        }

    }

    /**
     * countdownSeconds is left at its last published value, unlike resetCountdown.
     */
    fun cancelAll() {
        //取消查询
        stopPolling()
        //取消倒计时
        countdownJob?.cancel()
        countdownJob = null
    }
}

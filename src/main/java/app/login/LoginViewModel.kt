/*
 * Runs QR sign-in, password sign-in and account deletion. For QR, showInitialLoading or
 * refreshQrCode fetches a session, and onSuccess publishes its JSON, starts a one-second countdown
 * and a three-second check loop; an approved check hands the token to registerToken. For
 * passwords, login validates input and fetches an hmac, then submitLogin sends the signed password
 * and registers the returned token. Deletion likewise fetches an hmac and sends the signed
 * password, then clears the local account. The two coroutine jobs and the AccountManager listener
 * outlive a single request; release cancels the jobs and drops the listener.
 */
package app.login

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.AccountListener
import app.account.AccountManager
import app.model2.AccountCheckLoginApiBean
import app.model2.AccountUserInfoApiBean
import app.model2.LoginApiBean
import app.model2.QrCodeApiBean
import app.repository.QrCodeRepository
import app.repository.LoginCheckRepository
import app.repository.HmacRepository
import app.repository.LogoffRepository
import app.repository.TokenRepository
import app.request.PageResult
import app.request.PagingListener
import app.request.PagingModel
import app.state.AccountEvent
import account.LoginType
import app.util.sign
import com.google.gson.Gson
import com.xc.vpn.free.tv.initap.App
import com.xc.vpn.free.tv.initap.R
import org.greenrobot.eventbus.EventBus
import paging.LoadState
import paging.PagingViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The PagingViewModel base tracks the QR request's state. As AccountListener, this model hears
 * when a freshly registered token has produced user info.
 */
class LoginViewModel : PagingViewModel<QrCodeApiBean>(), AccountListener {

    /**
     * Shown to the user when password login fails: missing input, or a failed hmac or token
     * request.
     */
    val errorMessage = MutableLiveData<String>()
    private val qrCodeRepository by lazy { QrCodeRepository() }
    private val loginCheckRepository by lazy { LoginCheckRepository() }
    private val tokenRepository by lazy { TokenRepository() }
    /**
     * Login and deletion each need their own HmacRepository because each instance holds one
     * listener; sharing one would send a login hmac into the deletion flow, or the reverse.
     */
    private val loginRepository by lazy { HmacRepository() }
    private val logoffHmacRepository by lazy { HmacRepository() }
    private val logoffRepository by lazy { LogoffRepository() }
    /**
     * Held from logoff() until the hmac arrives; the !! in the hmac callback relies on logoff()
     * having set it first.
     */
    private var logoffPassword: String? = null
    private var account: String? = null
    private var password: String? = null
    /**
     * The current QR session, set in onSuccess and sent with every check.
     */
    private var qrCode: QrCodeApiBean? = null

    init {
        // Results from the QR code repository come to this class's own onSuccess/onError. A QR code
        // result starts the countdown and the polling.
        qrCodeRepository.listener = this
        // Handles each poll result; only an approved session reaches onSuccess.
        loginCheckRepository.listener = object : PagingListener<AccountCheckLoginApiBean> {
            override fun onError(
                model: PagingModel<*>,
                message: String?,
                code: Int?,
                vararg result: PageResult
            ) {
                // A failed check is only logged, and polling continues until the countdown ends.
                Log.d("TAG_LOGIN", "解析数据错误")
            }

            override fun onSuccess(
                model: PagingModel<*>,
                data: AccountCheckLoginApiBean,
                vararg result: PageResult
            ) {
                // Both the QR check and the password flow finish here. The registered listener
                // later gets onAccountUpdated. The session is approved, so polling stops.
                cancelLoginCheck()
                registerToken(data.accountToken)
            }
        }

        // Result of the password login request, the last network step of the password flow.
        tokenRepository.listener = object : PagingListener<LoginApiBean> {
            override fun onError(
                model: PagingModel<*>,
                message: String?,
                code: Int?,
                vararg result: PageResult
            ) {
                // Prefers the server's message; the network error text is used only when message
                // is null.
                errorMessage.value = message ?: App.getAppContext()
                    .getString(R.string.network_error_request)
                loginState.value = LoadState.FAILED
            }

            override fun onSuccess(
                model: PagingModel<*>,
                data: LoginApiBean,
                vararg result: PageResult
            ) {
                registerToken(data.token)
                // SUCCESS is set as soon as the token arrives; onAccountUpdated sets it again once
                // user info comes back.
                loginState.value = LoadState.SUCCESS
            }

        }
        // First step of password login: fetches the hmac.
        loginRepository.listener = object : PagingListener<String> {
            override fun onError(
                model: PagingModel<*>,
                message: String?,
                code: Int?,
                vararg result: PageResult
            ) {
                errorMessage.value = message ?: App.getAppContext()
                    .getString(R.string.network_error_request)
                loginState.value = LoadState.FAILED
            }

            override fun onSuccess(
                model: PagingModel<*>,
                data: String,
                vararg result: PageResult
            ) {
                // The returned string is the hmac used to sign the password, so the token request
                // has to wait for it.
                submitLogin(data)
            }

        }
        // Step one of deletion; its answer starts step two below.
        logoffHmacRepository.listener = logoffListener { data ->
            // As for login, only the password hashed with this hmac is sent.
            logoffRepository.setPassword(logoffPassword!!.sign(data)).load()
        }
        // Step two is the deletion request itself, and its empty-string result is ignored.
        logoffRepository.listener = logoffListener {
            // The account no longer exists on the server, so the local one goes too.
            AccountManager.clearAccount()
            stateLiveData.value = LoadState.SUCCESS
        }

    }

    /**
     * The polling coroutine, kept so that cancelLoginCheck and release can stop it.
     */
    private var checkJob: Job? = null

    /**
     * Decides which empty-account message appears and, lowercased, the type string that
     * submitLogin sends.
     */
    var loginType = LoginType.Mobile


    /**
     * Starts true, so no polling runs before the first QR code arrives. onSuccess clears it, and
     * cancelLoginCheck sets it again.
     */
    private var cancelled = true

    /**
     * Shared by both sign-in paths. The token is stored and this model is added as listener before
     * resetLoader() runs, so the account update that follows can reach it.
     */
    private fun registerToken(token: String) {
        AccountManager.accountToken = token
        AccountManager.addListener(this)
        AccountManager.resetLoader()
    }

    /**
     * Each pass sends a check without waiting for the previous answer. With expiredAt 60, checks
     * go out at 0, 3, ... 60 seconds, about 21 in all, before the countdown stops the loop.
     */
    private fun startLoginCheck() {
        checkJob = viewModelScope.launch {
            // Polls every 3 seconds until cancelLoginCheck() sets cancelled or the job is
            // cancelled.
            while (!cancelled) {
                Log.d("TAG-loginCheck", "检测登录")
                // withQrCode is called on every pass, so each check carries the current session.
                loginCheckRepository.withQrCode(qrCode).load()
                delay(3 * 1000)
            }
        }
    }

    /**
     * Seconds left, shared between startCountdown and its coroutine.
     */
    private var countdown = 0
    private var countdownJob: Job? = null

    /**
     * Setting the flag alone would let the loop finish its current delay; cancelling the job stops
     * it at once. The countdown keeps running.
     */
    fun cancelLoginCheck() {
        Log.d("TAG-loginCheck", "取消登录-cancelLoginCheck")
        cancelled = true
        checkJob?.cancel()
        checkJob = null
    }

    private fun startCountdown() {
        // Cancels any earlier countdown so that two loops never decrement the shared counter.
        countdownJob?.cancel()
        // Counts down from expiredAt to 0 inclusive. For example, 60 emits 61 values over about 61
        // seconds. A null QR code or expiredAt emits only 0.
        countdown = qrCode?.expiredAt ?: 0
        // viewModelScope runs on the main thread, so LiveData.value can be set directly inside the
        // loop.
        countdownJob = viewModelScope.launch {
            while (countdown >= 0) {
                countdownLiveData.value = countdown
                delay(1000L)
                countdown -= 1
            }
            // Once the countdown ends, QR polling stops and no further login checks are sent.
            cancelLoginCheck()
            countdownJob?.cancel()
            countdownJob = null
        }
    }

    /**
     * JSON of the current QR session, which the screen renders as the QR image.
     */
    var dataLiveData = MutableLiveData<String>()
    /**
     * Seconds left before the QR session expires, ending at 0.
     */
    var countdownLiveData = MutableLiveData<Int>()
    /**
     * Only ever set to true, when account info arrives after a token has been registered.
     */
    var loggedInLiveData = MutableLiveData<Boolean>()
    /**
     * Password-login progress; QR login also reports SUCCESS here through onAccountUpdated.
     */
    val loginState = MutableLiveData<LoadState>()

    /** Account deletion: its errors and its LOADING/SUCCESS/FAILED states. */
    val messageLiveData = MutableLiveData<String>()
    val stateLiveData = MutableLiveData<LoadState>()

    /**
     * The account is checked before the password, so with both empty only the account message
     * appears (email_null for any type other than Mobile). These early returns leave loginState
     * unchanged.
     */
    fun login(loginType: LoginType, account: String?, pwd: String?) {
        this.loginType = loginType
        if (account.isNullOrEmpty()) {
            if (loginType == LoginType.Mobile) {
                errorMessage.value = App.getAppContext().getString(R.string.phone_null)
            } else {
                errorMessage.value = App.getAppContext().getString(R.string.email_null)
            }
            return
        }

        if (pwd.isNullOrEmpty()) {
            errorMessage.value = App.getAppContext().getString(R.string.pwd_null)
            return
        }
        // Kept for submitLogin, which runs only after the hmac arrives.
        this.account = account
        this.password = pwd

        loginState.value = LoadState.LOADING
        // Fetches the hmac; the flow continues in loginRepository's onSuccess, which calls
        // submitLogin.
        loginRepository.load()
    }

    /**
     * Reached on both sign-in paths once user info loads. The event is posted sticky, so
     * subscribers that register later still receive it.
     */
    override fun onAccountUpdated(info: AccountUserInfoApiBean) {
        loggedInLiveData.value = true
        loginState.value = LoadState.SUCCESS
        EventBus.getDefault().postSticky(AccountEvent())
    }

    override fun onAccountCleared() {

    }

    /**
     * super runs first, so the base state records the success before the countdown and polling
     * start.
     */
    override fun onSuccess(
        model: PagingModel<*>,
        data: QrCodeApiBean,
        vararg result: PageResult
    ) {
        super.onSuccess(model, data, *result)
        this.qrCode = data
        dataLiveData.value = Gson().toJson(data)
        startCountdown()
        // The polling loop checks this flag, and it starts out true, so it must be cleared before
        // startLoginCheck() or the loop would exit at once.
        cancelled = false
        startLoginCheck()
    }

    /**
     * QR request failures are left to the base class; neither the countdown nor polling is
     * started.
     */
    override fun onError(
        model: PagingModel<*>,
        message: String?,
        code: Int?,
        vararg result: PageResult
    ) {
        super.onError(model, message, code, *result)
    }

    /**
     * viewModelScope would cancel both jobs when the model is cleared, but the AccountManager
     * listener is removed only here.
     */
    fun release() {
        countdownJob?.cancel()
        checkJob?.cancel()
        countdownJob = null
        checkJob = null
        // Detaches the account listener that registerToken added, so account updates stop arriving
        // here.
        AccountManager.removeListener(this)
    }

    /**
     * The base class's initial-loading step runs first, then the QR code request goes out.
     */
    override fun showInitialLoading() {
        super.showInitialLoading()

        qrCodeRepository.load()

    }

    /**
     * Requests a new QR code. Its LOADING/SUCCESS/FAILED go to state, the code's JSON to
     * dataLiveData.
     */
    fun refreshQrCode() {
        // Same as initial loading: a fresh session replaces the current one when it arrives.
        showInitialLoading()
    }

    /**
     * The listener of both account-deletion steps (hmac, then deletion): a failure shows the
     * server's message, or the network error text, and sets FAILED; the data goes to [onData].
     */
    private fun logoffListener(onData: (String) -> Unit): PagingListener<String> =
        object : PagingListener<String> {
            override fun onError(
                model: PagingModel<*>,
                message: String?,
                code: Int?,
                vararg result: PageResult
            ) {
                messageLiveData.value = message ?: App.getAppContext()
                    .getString(R.string.network_error_request)
                stateLiveData.value = LoadState.FAILED
            }

            override fun onSuccess(
                model: PagingModel<*>,
                data: String,
                vararg result: PageResult
            ) {
                onData(data)
            }
        }

    /**
     * Deletes the signed-in account. The password is hashed with a fresh hmac, as for login, and
     * the local account is cleared once the server confirms.
     */
    fun logoff(pwd: String) {
        // pwd is non-null here, so only the empty string is rejected, and stateLiveData stays
        // unchanged.
        if (pwd.isEmpty()) {
            messageLiveData.value = App.getAppContext().getString(R.string.pwd_null)
            return
        }
        logoffPassword = pwd
        // LOADING is set before the hmac request; a failure in either step replaces it with
        // FAILED.
        stateLiveData.value = LoadState.LOADING
        logoffHmacRepository.load()
    }

    /**
     * 使用账号密码提交登录
     */
    fun submitLogin(hmac: String) {
        // Checked again because submitLogin is public. FAILED is set because login() has already
        // set LOADING.
        val acc = account
        if (acc.isNullOrEmpty()) {
            if (loginType == LoginType.Mobile) {
                errorMessage.value = App.getAppContext().getString(R.string.phone_null)
            } else {
                errorMessage.value = App.getAppContext().getString(R.string.email_null)
            }
            loginState.value = LoadState.FAILED
            return
        }

        val pwd = password
        if (pwd.isNullOrEmpty()) {
            errorMessage.value = App.getAppContext().getString(R.string.pwd_null)
            loginState.value = LoadState.FAILED
            return
        }

        // The type is sent lowercased, so Mobile becomes "mobile". The raw password is never sent,
        // only its signature with the hmac.
        tokenRepository.setLoginParams(
            loginType.name.lowercase(),
            acc,
            pwd.sign(hmac)
        ).load()
    }

}

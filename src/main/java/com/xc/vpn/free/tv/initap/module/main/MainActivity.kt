/*
 * Runs the main TV screen of the VPN client. It starts and stops the connection, shows its status,
 * node and mode, and opens the login, VIP and account screens. A connect request passes several
 * gates in onConnectClick, then prepareAndConnect gets VPN consent and asks the view model to
 * start. When the view model's connected-state LiveData emits, the activity binds ProxyService
 * through VpnServiceController. The service then reports back through onStateChanged into
 * updateConnectState, the one place that changes connectState and the status views. Mode and node
 * selection live in the ConnectManager singleton, and other screens send sticky EventBus events
 * that are handled while the activity is started.
 */
package com.xc.vpn.free.tv.initap.module.main

import app.account.AccountManager
import android.Manifest
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.lib.inline.master.ProxyService
import com.xc.vpn.free.tv.initap.R
import com.xc.vpn.free.tv.initap.module.account.activity.LoginActivity
import com.xc.vpn.free.tv.initap.module.me.MeActivity
import com.xc.vpn.free.tv.initap.module.vip.activity.VipActivity
import app.netutil.FocusScaleHelper
import app.netutil.Logger
import app.netutil.PackageUtils
import config2.ConfigStore
import config2.NetworkSettings
import app.databinding.ActivityMainBinding
import app.dialogs.AppListDialog
import app.dialogs.NodeCategoryDialog
import app.dialogs.NodeSelectDialog
import app.dialogs.VpnDialogs
import app.state.NodeId
import app.state.RefreshEvent
import app.state.SpeedHolder
import app.state.SpeedValue
import app.state.TypeHolder
import event.ConfigLoadedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.decoration.LoadingDialogManager
import app.applist.AppListManager
import app.applist.ConnectManager
import me.jessyan.autosize.utils.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.PermissionRequest
import app.service.RemoteServiceConnection
import state.BindAction
import state.ConnectState
import app.storage.InterProcessStore
import ui.BaseDataBindingActivity
import app.listener.AppUpdateListener
import app.update.UpgradeManager
import app.util.ChannelHelper
import util.LaunchModeHelper
import app.util.ProcessHelper
import app.vpn3.VpnViewModel
import vpn.VpnServiceController
import app.ui.dialog.CustomDialog

class MainActivity : BaseDataBindingActivity<ActivityMainBinding>(), RemoteServiceConnection.ConnectionCallback, AppUpdateListener,
    ConnectManager.RefreshListener {

    private var lastClickTime = 0L
    /**
     * One-shot flag: set when a connect attempt enters CONNECTING, and cleared the first time
     * CONNECTED follows, so the app list dialog appears once per attempt.
     */
    private var showAppsOnConnect = false
    /**
     * One-shot flag: while true, the next transition to DISCONNECT starts prepareAndConnect. This
     * lets mode and node changes disconnect and then connect again.
     */
    private var connectAfterDisconnect = false

    private val viewModel: VpnViewModel by viewModels()
    private val categoryDialog by lazy { NodeCategoryDialog(this) }

    /**
     * Starts as DISCONNECT and changes only in updateConnectState. It gates connect clicks and
     * decides between reconnecting and connecting.
     */
    private var connectState = ConnectState.DISCONNECT
    /**
     * Assigned by setupConnectingAnimation and setupConnectedAnimation just before each use, so
     * reading them earlier would throw.
     */
    private lateinit var animationConnecting: Animation
    private lateinit var connectedAnimation: Animation
    private val vpnServiceController = VpnServiceController()

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onViewCreated() {
        super.onViewCreated()
        setupMenuListeners()
        setupConnectButtonListener()
        setupLayoutSizes()
    }

    /**
     * The VPN support check runs in up to three stages. When the check flag is unset, a first-time
     * dialog with no cancel button appears. When the flag is set but support is false, a retry
     * dialog with a cancel button appears. Only when support is already true does the update check
     * run directly.
     */
    override fun onViewReady() {
        super.onViewReady()
        initViewModelObservers()
        ConnectManager.addCallback(this)
        ConnectManager.notifyRefresh()

        bindVpnServiceIfRunning()
        bindAccountState()
        updateModeText()
        updateNodeLabel()
        AccountManager.resetLoader()

        val checked = InterProcessStore.getBoolean("key_vpn_support_check_flag", false)
        if (checked) {
            val support = InterProcessStore.getBoolean("key_vpn_support", false)
            if (support) {
                UpgradeManager.instance.checkForUpdate(false, this)
            } else {
                showCheckVpnSupportDialog(R.string.vpn_check_again_des, true)
            }
        } else {
            showCheckVpnSupportDialog(R.string.vpn_check_des, false)
        }
    }

    /**
     * When connectState is CONNECTING or CONNECTED (isActive), this asks the service controller to
     * reconnect. Otherwise it goes through the full connect gating in onConnectClick.
     */
    private fun onToggleVpn() {
        if (connectState.isActive()) {
            reconnectVpn()
        } else {
            onConnectClick()
        }
    }

    /**
     * Called with needReconnect only from the SpeedValue event, which reconnects whatever the
     * current state. The light-mode setting and the menu title always follow the given mode.
     */
    private fun applyVpnMode(mode: Int, needReconnect: Boolean = false) {
        if (needReconnect) reconnectVpn()
        updateNodeLabel()
        if (mode == ConnectManager.Mode.LIGHT.value) {
            NetworkSettings.setUserLightModeEnabled(true)
            binding.tvItemModelTitle.text = getString(R.string.vpn_menu_node_mode)
        } else {
            NetworkSettings.setUserLightModeEnabled(false)
            binding.tvItemModelTitle.text = getString(R.string.vpn_menu_node)
        }
    }

    /**
     * In LIGHT mode the label shows lightNode.name2, or hides when there is no light node. In
     * other modes the label stays visible and shows the chosen node's name only when chooseMode is
     * 2, which the NodeId event sets. Otherwise it shows the auto-line text.
     */
    private fun updateNodeLabel() {
        if (ConnectManager.mode == ConnectManager.Mode.LIGHT.value) {
            val node = ConnectManager.lightNode
            if (node != null) {
                binding.tvNode.visibility = View.VISIBLE
                binding.tvNode.text = node.name2
            } else {
                binding.tvNode.visibility = View.GONE
            }
        } else {
            binding.tvNode.visibility = View.VISIBLE
            val node = ConnectManager.connectNode
            if (node != null && ConnectManager.chooseMode == 2) {
                binding.tvNode.text = node.name
            } else {
                binding.tvNode.text = getString(R.string.node_line_auto)
            }
        }
    }

    /**
     * Does nothing when AppListManager returns null or an empty list, so no empty dialog is shown
     * after connecting.
     */
    private fun showAppList() {
        val visibleApps = AppListManager.instance.getVisibleApps()
        if (visibleApps.isNullOrEmpty()) return
        AppListDialog(this).showApps(visibleApps)
    }

    /**
     * Each menu item swaps its icon to the white variant while focused and back when focus leaves.
     */
    private fun setupMenuFocusIcons() {
        FocusScaleHelper.setFocusScaleListener(binding.vpnMenuNode, 1) { f ->
            binding.ivItemNode.setImageResource(
                if (f) R.mipmap.ic_node_white else R.mipmap.ic_node
            )
        }
        FocusScaleHelper.setFocusScaleListener(binding.vpnMenuVip, 1) { f ->
            binding.ivItemVip.setImageResource(
                if (f) R.mipmap.ic_vip_white else R.mipmap.ic_vip
            )
        }
        FocusScaleHelper.setFocusScaleListener(binding.vpnMenuMe, 1) { f ->
            binding.ivItemMe.setImageResource(
                if (f) R.mipmap.ic_me_white else R.mipmap.ic_me
            )
        }
    }

    /**
     * Shows a loading dialog, waits 1.5 s, then calls prepareVpnService on the main thread. The
     * callback runs before the loading dialog is dismissed. A supported result also stores
     * key_vpn_support as true here, before the callback stores it again.
     */
    private fun checkVpnSupport(callback: ((Boolean) -> Unit)?) {
        LoadingDialogManager.show(this)
        lifecycleScope.launch {
            delay(1500)
            withContext(Dispatchers.Main) {
                val supported = viewModel.prepareVpnService(this@MainActivity)
                if (supported) {
                    showResIdDialog(R.string.vpn_support)
                    InterProcessStore.putBoolean("key_vpn_support", true)
                    callback?.invoke(true)
                } else {
                    showResIdDialog(R.string.vpn_not_support)
                    callback?.invoke(false)
                }
                LoadingDialogManager.dismiss()
            }
        }
    }

    /**
     * Confirming sets the check flag first, so a later launch takes the retry or update path even
     * if the check reports no support.
     */
    private fun showCheckVpnSupportDialog(msgRes: Int, retry: Boolean) {
        showResIdDialog(msgRes, retry) {
            InterProcessStore.putBoolean("key_vpn_support_check_flag", true)
            this.checkVpnSupport { supported ->
                InterProcessStore.putBoolean("key_vpn_support", supported)
                // The update check runs once the support check is over, whatever its result.
                UpgradeManager.instance.checkForUpdate(false, this)
            }
        }
    }

    /**
     * Builds a non-cancelable dialog whose cancel button shows only when showCancel is true. OK
     * requests focus so a remote's select key confirms it, and OK dismisses the dialog before
     * running onConfirm.
     */
    private fun showResIdDialog(resId: Int, showCancel: Boolean = false, onConfirm: (() -> Unit)? = null) {
        val dialog = CustomDialog.Builder(this)
            .setLayout(R.layout.dialog_check_vpn_support)
            .setTextRes(R.id.tv_content, resId)
            .setCancelable(false)
            .setVisibility(R.id.btn_cancel, if (showCancel) View.VISIBLE else View.GONE)
            .setOnClickListener(R.id.btn_ok) { _, dialog ->
                dialog.dismiss()
                onConfirm?.invoke()
            }
            .setOnClickListener(R.id.btn_cancel) { _, dialog ->
                dialog.dismiss()
            }
            .build()
        (dialog.getView(R.id.btn_ok) as Button).requestFocus()
        dialog.show()
    }

    /**
     * Same dialog as showResIdDialog, but it takes literal text. This is used for service error
     * messages.
     */
    private fun showMessageDialog(message: String, showCancel: Boolean = false, onConfirm: (() -> Unit)? = null) {
        val dialog = CustomDialog.Builder(this)
            .setLayout(R.layout.dialog_check_vpn_support)
            .setText(R.id.tv_content, message)
            .setCancelable(false)
            .setVisibility(R.id.btn_cancel, if (showCancel) View.VISIBLE else View.GONE)
            .setOnClickListener(R.id.btn_ok) { _, dialog ->
                dialog.dismiss()
                onConfirm?.invoke()
            }
            .setOnClickListener(R.id.btn_cancel) { _, dialog ->
                dialog.dismiss()
            }
            .build()
        (dialog.getView(R.id.btn_ok) as Button).requestFocus()
        dialog.show()
    }

    /**
     * Storage permission is requested only on API levels M through P (23 to 28). On any other
     * level the download dialog opens directly. For example, API 29 skips the request.
     */
    override fun downloadUpdate(url: String) {
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion in Build.VERSION_CODES.M..Build.VERSION_CODES.P) {
            PermissionRequest(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onResult { event ->
                    when {
                        event.granted -> UpgradeManager.instance.showDownloadProgress(this, url)
                        // A permanent denial cannot be asked for again in-app, so the user is also
                        // sent to the app settings page.
                        event.permanentlyDenied -> {
                            Toast.makeText(this, R.string.update_failed_permission, Toast.LENGTH_SHORT).show()
                            PackageUtils.openAppSettings(this)
                        }
                        else -> Toast.makeText(this, R.string.update_failed_permission, Toast.LENGTH_SHORT).show()
                    }
                }
            return
        }
        UpgradeManager.instance.showDownloadProgress(this, url)
    }

    override fun onNewVersionFound(versionName: String, versionCode: Int, content: String, url: String) {
        UpgradeManager.instance.showUpgradeDialog(this, versionName, versionCode, content, url)
    }

    override fun onFinished() {

    }

    override fun installApk(path: String): Boolean {
        return PackageUtils.installApk(this, path)
    }

    override fun onCheckVersionFailed() {

    }

    override fun onVersionIsLatest() {

    }

    /**
     * The gates run in order: launch mode, stored support flag, login, already connecting or
     * connected, then the account check. Because login comes before the state check, a logged-out
     * user is sent to login even while connected.
     */
    private fun onConnectClick() {
        // The launch-mode check only blocks when config limits the app to TV devices.
        if (!LaunchModeHelper.isSupported(this) && ConfigStore.getInstance().isTvOnlyLaunchLimited()) {
            showResIdDialog(R.string.vpn_not_support_launch_mode)
            return
        }

        val supported = InterProcessStore.getBoolean("key_vpn_support", false)
        if (!supported) {
            showResIdDialog(R.string.vpn_not_support)
            return
        }

        val accountManager = AccountManager

        if (!accountManager.hasAccountInfo()) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }

        // This prevents a second start while an attempt is in progress or a session is up.
        if (connectState == ConnectState.CONNECTING || connectState == ConnectState.CONNECTED) return

        // When isNotVerified() returns false, no connection starts. Limited channels get a hint
        // dialog, and other channels get a hint that can open the VIP screen.
        if (!accountManager.isNotVerified()) {
            if (ChannelHelper.isLimitedChannel(this)) {
                showResIdDialog(R.string.vpn_free_connect_hint)
                return
            }

            VpnDialogs.showConnectHint(this) {
                startActivity(Intent(this, VipActivity::class.java))
            }
            return
        }

        prepareAndConnect()
    }

    /**
     * The state is set to CONNECTING before asking for consent. The spinner therefore shows during
     * the system dialog, and showAppsOnConnect is armed.
     */
    private fun prepareAndConnect() {
        updateConnectState(ConnectState.CONNECTING)
        lifecycleScope.launch {
            // VpnService.prepare returns null when the app already holds VPN consent, so no system
            // dialog is needed.
            val intent = VpnService.prepare(this@MainActivity)
            if (intent == null) {
                withContext(Dispatchers.IO) {
                    delay(1000)
                    viewModel.startVpn()
                }
                return@launch
            }

            // launchRequest suspends until the consent activity returns. Only RESULT_OK continues
            // to startVpn after the same 1 s delay on the IO dispatcher.
            val result = launchRequest(ActivityResultContracts.StartActivityForResult(), intent)
            if (result.resultCode == RESULT_OK) {
                withContext(Dispatchers.IO) {
                    delay(1000)
                    viewModel.startVpn()
                }
            } else {
                // A denied consent returns the UI to DISCONNECT. showAppsOnConnect stays set from
                // CONNECTING.
                updateConnectState(ConnectState.DISCONNECT)
                Toast.makeText(this@MainActivity, R.string.vpn_permission_denied, Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Binds with BindAction.CONNECT, and this activity receives the service callbacks.
     */
    private fun bindProxyService() {
        vpnServiceController.bindIfNeeded(this, ProxyService::class.java, BindAction.CONNECT, this)
    }

    /**
     * LIGHT mode opens the node list directly. Other modes open the category dialog.
     */
    private fun showNodeSelector() {
        if (ConnectManager.mode == ConnectManager.Mode.LIGHT.value) {
            NodeSelectDialog(this).show()
        } else {
            NodeCategoryDialog(this).show()
        }
    }

    /**
     * Updates the status text and starts an infinite rotation on the connect icon.
     */
    private fun showConnecting() {
        binding.tvVpnStatus.text = getString(R.string.vpn_connecting)
        setupConnectingAnimation()
        binding.ivConnect.startAnimation(animationConnecting)
    }

    /**
     * Stops the rotation, then scales in the connected overlay and switches the button text to
     * disconnect.
     */
    private fun showConnected() {
        binding.ivConnect.clearAnimation()
        binding.ivConnectedHoot.visibility = View.VISIBLE
        setupConnectedAnimation()
        binding.ivConnectedHoot.startAnimation(connectedAnimation)
        binding.tvVpnStatus.text = getString(R.string.vpn_connected)
        binding.btnVpnConnect.text = getString(R.string.vpn_disconnect)
    }

    /**
     * Clears both animations and hides the overlay, so the screen looks the same whichever state
     * it came from.
     */
    private fun showDisconnected() {
        binding.ivConnect.clearAnimation()
        binding.ivConnectedHoot.clearAnimation()
        binding.ivConnectedHoot.visibility = View.GONE
        binding.tvVpnStatus.text = getString(R.string.vpn_connect_idle)
        binding.btnVpnConnect.text = getString(R.string.vpn_connect)
    }

    private fun reconnectVpn() {
        vpnServiceController.reconnect()
    }

    private fun bindAccountState() {
        binding.state = AccountManager.accountInfo
        binding.loggedIn = AccountManager.hasAccountInfo()
    }

    /**
     * The failure toast and message dialog appear whenever proxyState is non-null, even if the
     * state does not change. A repeated state then returns early, so the UI work and one-shot
     * flags run only on real transitions.
     */
    private fun updateConnectState(state: ConnectState, proxyState: String? = null) {
        if (proxyState != null) {
            Toast.makeText(this, getString(R.string.vpn_connect_failed), Toast.LENGTH_SHORT).show()
            showMessageDialog(proxyState)
        }
        if (connectState == state) return
        connectState = state

        when (connectState) {
            ConnectState.DISCONNECT -> {
                showDisconnected()
                // The flag is cleared before reconnecting, so a failed reconnect that lands in
                // DISCONNECT again does not loop.
                if (connectAfterDisconnect) {
                    connectAfterDisconnect = false
                    prepareAndConnect()
                }
            }

            ConnectState.CONNECTED -> {
                showConnected()
                if (showAppsOnConnect) {
                    showAppsOnConnect = false
                    showAppList()
                }
            }

            ConnectState.CONNECTING -> {
                // Arming here means every attempt, including automatic reconnects, shows the app
                // list on its next CONNECTED.
                showAppsOnConnect = true
                showConnecting()
            }

            else -> {}
        }
    }

    /**
     * Service state updates arrive here and pass msg as proxyState, so any message is shown as a
     * connect failure.
     */
    override fun onStateChanged(state: ConnectState, initState: Boolean, msg: String?, proxyType: Int, tag: Int) {
        Logger.logDebug("TAG_VPN_TV", "stateChanged-$state")
        updateConnectState(state, msg)
    }

    override fun onBinderDied() {

    }

    /**
     * After a GET_STATE bind (see bindVpnServiceIfRunning), the controller's current state is
     * copied into the UI. Other actions are ignored.
     */
    override fun onBindActionChanged(bindAction: BindAction) {
        when (bindAction) {
            BindAction.GET_STATE -> updateConnectState(vpnServiceController.state)
            else -> {}
        }
    }

    override fun onUnbound() {

    }

    private fun initViewModelObservers() {
        // On each emission the heartbeat request is saved to InterProcessStore before binding.
        // This puts it in the store before the service is asked to connect.
        viewModel.getConnectedState().observe(this) {
            InterProcessStore.putParcelable(
                "key_vpn_service_heart_beat_config",
                viewModel.buildHeartbeatRequest()
            )
            bindProxyService()
        }
        // Every message first forces DISCONNECT, then acts on the type code, and always ends with
        // a toast of msg.
        viewModel.getMessageState().observe(this) { (msg, type) ->
            updateConnectState(ConnectState.DISCONNECT)
            // For 500001, the chosen node is cleared and chooseMode is reset (1 when
            // isNotVerified() is true, else 0) before the selector reopens. For 600001, a dialog
            // is shown. For 400001, the VIP screen opens. Any other code only gets the toast.
            when (type) {
                500001 -> {
                    val manager = ConnectManager
                    manager.chooseMode = if (AccountManager.isNotVerified()) 1 else 0
                    manager.connectNode = null
                    updateNodeLabel()
                    showNodeSelector()
                }

                600001 -> {
                    showResIdDialog(R.string.need_real_name_identify)
                }

                400001 -> {
                    startActivity(Intent(this, VipActivity::class.java))
                }
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Restores state only when the ":tun" process is already running. Otherwise connectState keeps
     * its DISCONNECT default.
     */
    private fun bindVpnServiceIfRunning() {
        if (ProcessHelper.isProcessRunning(this, "${packageName}:tun")) {
            vpnServiceController.bindService(this, ProxyService::class.java, BindAction.GET_STATE, this)
        }
    }

    /**
     * Rotates 0 to 360 degrees around the view's centre every 800 ms, repeating with a linear
     * interpolator until cleared.
     */
    private fun setupConnectingAnimation() {
        animationConnecting = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 800
            fillAfter = true
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Grows from zero to full size around the centre over 1 s. fillAfter keeps the final full
     * size.
     */
    private fun setupConnectedAnimation() {
        connectedAnimation = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            fillAfter = true
            interpolator = LinearInterpolator()
        }
    }

    /**
     * A missing key counts as 1. Only 0 selects the compatible text, so 1 or 2 both show the
     * efficient text.
     */
    private fun updateModeText() {
        val mode = InterProcessStore.getInt("key_vpn_mode", 1)
        val resId = if (mode == 0) R.string.vpn_mode_compatible else R.string.vpn_mode_efficient
        binding.tvModel.text = getString(resId)
    }

    private fun setupMenuListeners() {
        setupMenuFocusIcons()
        // Applies the stored mode without reconnecting, so the title and label match
        // ConnectManager before any interaction.
        applyVpnMode(ConnectManager.mode)
        binding.layoutVpnMode.setOnClickListener {
            VpnDialogs.showVpnModeDialog(this) {
                updateModeText()
                // A mode change while connected sets the reconnect flag, so the session restarts
                // with the new mode.
                if (connectState == ConnectState.CONNECTED) {
                    connectAfterDisconnect = true
                    onToggleVpn()
                }
            }
        }

        binding.vpnMenuNode.setOnClickListener {
            showNodeSelector()
        }

        binding.vpnMenuVip.setOnClickListener {
            startActivity(Intent(this, VipActivity::class.java))
        }

        binding.vpnMenuMe.setOnClickListener {
            startActivity(Intent(this, MeActivity::class.java))
        }
    }

    private fun setupConnectButtonListener() {
        binding.btnVpnConnect.setOnClickListener {
            onToggleVpn()
        }
    }

    private fun setupLayoutSizes() {
        // Both sizes are taken from the screen height (index 1 of the screen size). For 1080 the
        // outer view becomes 464 and the inner one 410.
        val screenHeight = ScreenUtils.getScreenSize(this)[1]
        val outerSize = (screenHeight * 0.43).toInt()
        val innerSize = (ScreenUtils.getScreenSize(this)[1] * 0.38).toInt()

        binding.vnConnect.apply {
            layoutParams = layoutParams.apply {
                width = outerSize
                height = outerSize
            }
        }

        binding.viewInner.apply {
            layoutParams = layoutParams.apply {
                width = innerSize
                height = innerSize
            }
        }

        // The VIP menu hides on limited channels or when VIP is disabled in config. The same rule
        // is applied again on ConfigLoadedEvent.
        binding.vpnMenuVip.visibility =
            if (ChannelHelper.isLimitedChannel(this) || !ConfigStore.getInstance().isVipEnabled()) View.GONE
            else View.VISIBLE
    }

    /**
     * Registration happens on start, so sticky events posted while the screen was stopped are
     * delivered here.
     */
    override fun onStart() {
        super.onStart()
        registerBus()
    }

    override fun onStop() {
        super.onStop()
        unregisterBus()
    }

    /**
     * Undoes the service binding and the ConnectManager callback added in onViewReady.
     */
    override fun onDestroy() {
        super.onDestroy()
        vpnServiceController.unbind(this)
        ConnectManager.removeCallback(this)
    }

    /**
     * Cached loads are ignored. Only a fresh load refreshes the node label.
     */
    override fun onLoaded(cache: Boolean) {
        if (cache) return
        updateNodeLabel()
    }

    override fun onError(msg: String?) {

    }

    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    /**
     * Each sticky handler removes its event so it is not delivered again on the next onStart. Here
     * a mode change reconnects while connected and otherwise starts a normal connect attempt.
     */
    fun onMessageEvent(event: SpeedHolder) {
        ConnectManager.mode = event.speedMode
        EventBus.getDefault().removeStickyEvent(event)
        updateNodeLabel()
        if (connectState == ConnectState.CONNECTED) {
            connectAfterDisconnect = true
            onToggleVpn()
        } else {
            onConnectClick()
        }
    }

    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    fun onMessageEvent(event: ConfigLoadedEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        binding.vpnMenuVip.visibility = if (ChannelHelper.isLimitedChannel(this) ||
            !ConfigStore.getInstance().isVipEnabled()
        )
            View.GONE
        else
            View.VISIBLE
    }

    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    /**
     * Rebinds the account fields so login state changes from other screens appear.
     */
    fun onMessageEvent(event: RefreshEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        bindAccountState()
    }

    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    /**
     * The mode is stored before applyVpnMode, because updateNodeLabel reads ConnectManager.mode.
     */
    fun onMessageEvent(event: SpeedValue) {
        EventBus.getDefault().removeStickyEvent(event)
        ConnectManager.mode = event.speedMode
        applyVpnMode(event.speedMode, true)
    }

    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    /**
     * This repeats the login and account gates of onConnectClick before changing the node.
     * Non-limited channels go straight to the VIP screen instead of a hint dialog.
     */
    fun onMessageEvent(event: NodeId) {
        EventBus.getDefault().removeStickyEvent(event)
        val accountManager = AccountManager
        if (!accountManager.hasAccountInfo()) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        if (!accountManager.isNotVerified()) {
            if (ChannelHelper.isLimitedChannel(this)) {
                showResIdDialog(R.string.vpn_free_connect_hint)
            } else {
                startActivity(Intent(this, VipActivity::class.java))
            }
            return
        }

        // chooseMode 2 makes updateNodeLabel show this node's name instead of the auto-line text.
        ConnectManager.connectNode = ConnectManager.findNodeById(event.nodeId)
        ConnectManager.chooseMode = 2
        updateNodeLabel()
        if (connectState == ConnectState.CONNECTED) {
            connectAfterDisconnect = true
            onToggleVpn()
        } else {
            onConnectClick()
        }
    }

    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    /**
     * Type 1 shows the logout hint. Independently, a connected session is reconnected whatever the
     * type.
     */
    fun onMessageEvent(event: TypeHolder) {
        EventBus.getDefault().removeStickyEvent(event)
        if (event.type == 1) {
            VpnDialogs.showLogoutHint(this) {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        if (connectState == ConnectState.CONNECTED) {
            reconnectVpn()
        }
    }
}

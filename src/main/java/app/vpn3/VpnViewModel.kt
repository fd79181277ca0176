/*
 * Drives VPN setup for a screen. It picks light or normal mode from ConnectManager, loads the
 * configuration through three task objects, and stores the result in InterProcessStore and
 * VpnManager before posting true to connectedState. In normal mode, VpnConfigTask may run first.
 * Its success records the node and starts NodeConfigTask, whose result lands in this class's own
 * onSuccess or onError. Every failure posts a localized message to messageState. The class also
 * builds heartbeat request data from the current mode and node, and can ask the system for VPN
 * consent.
 */
package app.vpn3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.account.AccountManager
import app.api2.ServerConfig
import app.applist.ConnectManager
import app.model2.NodeConfigBean
import app.model2.ProxyNodeBean
import app.netutil.NetworkUtils
import app.netutil.PackageUtils
import app.request.PageResult
import app.request.PagingListener
import app.request.PagingModel
import app.storage.InterProcessStore
import app.util.ChannelHelper
import app.util.DeviceInfo
import app.vpn.VpnManager
import app.vpn2.AppModel
import app.vpn2.NodeConfigTask
import app.vpn2.NodeSwitchTask
import app.vpn2.VpnConfigTask
import com.xc.vpn.free.tv.initap.App
import com.xc.vpn.free.tv.initap.R
import paging.PagingViewModel
import vpn.VpnHeartbeatModel

/**
 * Registers itself as the NodeConfigTask listener in init, so node configuration results reach the
 * overridden onSuccess and onError below.
 */
class VpnViewModel : PagingViewModel<NodeConfigBean>() {
    /**
     * Set by a VpnConfigTask success or by connectNode when chooseMode is 2. It stays null until
     * then, so getNodeId returns null and the heartbeat sends an empty node_id.
     */
    private var currentNode: ProxyNodeBean? = null
    /**
     * Only true is ever posted here, after a profile has been saved.
     */
    private val connectedState = MutableLiveData<Boolean>()
    /**
     * The second element carries the error code. It is null for VpnConfigTask failures and for
     * locally detected failures.
     */
    private val messageState = MutableLiveData<Pair<String, Int?>>()
    val logs = ArrayList<AppModel>()
    /**
     * init touches all three tasks, so these lazy delegates are created during construction
     * anyway.
     */
    private val connectRepository: VpnConfigTask by lazy {
        VpnConfigTask()
    }
    private val nodeRepository: NodeConfigTask by lazy {
        NodeConfigTask()
    }
    private val lightModeRepository: NodeSwitchTask by lazy {
        NodeSwitchTask()
    }

    init {
        nodeRepository.listener = this
        // A success here saves no profile. It only records the node and starts NodeConfigTask,
        // which finishes in this class's onSuccess.
        connectRepository.listener = object : PagingListener<ProxyNodeBean> {
            override fun onError(
                model: PagingModel<*>,
                message: String?,
                code: Int?,
                vararg result: PageResult
            ) {
                val errorMessage = App.getApp()
                    .getString(R.string.vpn_get_config_failed)
                // The failure text for this task is posted without its code, unlike the other
                // error paths.
                val errorText = buildErrorMessage(message, code, errorMessage)
                messageState.postValue(Pair(errorText, null))
            }

            override fun onSuccess(
                model: PagingModel<*>,
                data: ProxyNodeBean,
                vararg result: PageResult
            ) {
                currentNode = data
                selectNode(data.id)
            }
        }
        lightModeRepository.listener = object : PagingListener<NodeConfigBean> {
            override fun onError(
                model: PagingModel<*>,
                message: String?,
                code: Int?,
                vararg result: PageResult
            ) {
                val errorMessage = App.getApp()
                    .getString(R.string.vpn_get_config_failed)
                val errorText = buildErrorMessage(message, code, errorMessage)
                messageState.postValue(Pair(errorText, code))
            }

            override fun onSuccess(
                model: PagingModel<*>,
                data: NodeConfigBean,
                vararg result: PageResult
            ) {
                // The three keys are written before saveProfile, in the same order as in the class
                // onSuccess.
                InterProcessStore.putString("key_vpn_profile_data", data.data)
                InterProcessStore.putString("key_vpn_black_list", data.blackList)
                InterProcessStore.putString("key_vpn_white_list", data.whiteList)
                VpnManager.instance
                    .saveProfile(
                        data.data,
                        whiteList = data.whiteList,
                        blackList = data.blackList
                    )
                connectedState.postValue(true)
            }
        }
    }

    fun getConnectedState(): MutableLiveData<Boolean> = connectedState

    fun getMessageState(): MutableLiveData<Pair<String, Int?>> = messageState

    fun getNodeId(): String? = currentNode?.id

    fun startVpn() {
        val mode = ConnectManager.mode
        // Light mode is chosen when ConnectManager.mode equals the state value of ModeConfig. Any
        // other value falls to normal mode.
        if (mode == ConnectManager.ModeConfig.state.value) {
            // 轻模式
            val lightNode = ConnectManager.lightNode
            // With no light node yet, a refresh is requested and a not-ready message is posted.
            // Nothing is loaded.
            if (lightNode == null){
                ConnectManager.notifyRefresh()
                messageState.postValue(Pair(App.getAppContext().getString(R.string.speed_line_not_prepare), null))
                return
            }
            startLightMode(ConnectManager.lightNode?.id)
        } else {
            // 正常模式
            connectNode()
        }
    }

    fun startLightMode(modeId: String?) {
        // A success saves the returned profile directly, without a node lookup.
        lightModeRepository.setModeId(modeId).load()
    }

    /**
     * The load waits 1000 ms on the main handler. The type defaults to null.
     */
    fun scheduleConnect(type: Int? = null) {
        App.getApp().mainHandler.postDelayed({
            connectRepository.configure(type).load()
        }, 1000)
    }

    private fun selectNode(nodeId: String?){
        nodeRepository.setNodeId(nodeId).load()
    }

    fun connectNode() {
        // chooseMode 2 uses the preselected ConnectManager node and skips VpnConfigTask. A null
        // node only posts the failure message.
        if (ConnectManager.chooseMode == 2) {
            currentNode = ConnectManager.connectNode
            if (currentNode == null) {
                messageState.postValue(Pair(buildErrorMessage(null, null,
                    App.getApp().getString(R.string.vpn_get_config_failed)), null))
                return
            }
            selectNode(currentNode?.id)
        } else if (ConnectManager.chooseMode == 1) {
            ConnectManager.refreshNodes {
                connectRepository.configure(2, ConnectManager.buildNodesJson() ?: "").load()
            }
        }else{
            // Any other chooseMode value posts the generic failure text and starts no load.
            messageState.postValue(Pair(buildErrorMessage(null, null,
                App.getApp().getString(R.string.vpn_get_config_failed)), null))
        }
    }

    override fun onSuccess(model: PagingModel<*>, data: NodeConfigBean, vararg result: PageResult) {
        // The paging base class handles the result before the profile is stored.
        super.onSuccess(model, data, *result)

        InterProcessStore.putString("key_vpn_profile_data", data.data)
        InterProcessStore.putString("key_vpn_black_list", data.blackList)
        InterProcessStore.putString("key_vpn_white_list", data.whiteList)
        VpnManager.instance
            .saveProfile(
                data.data,
                whiteList = data.whiteList,
                blackList = data.blackList
            )
        connectedState.postValue(true)
    }

    /**
     * Returns true when consent is already granted (prepare returns null) or the consent screen
     * was launched. It returns false when no activity resolves the intent, or on any exception.
     */
    fun prepareVpnService(context: Context): Boolean {
        return try {
            // VpnService.prepare returns null when this app already holds VPN consent. Otherwise
            // it returns the consent intent.
            val prepareIntent: Intent? = VpnService.prepare(context)
            if (prepareIntent == null) return true

            val resolveInfo =
                context.packageManager.resolveActivity(prepareIntent, 0)
            // When no activity resolves the intent, nothing is launched and the result is false.
            if (resolveInfo == null) {
                return false
            }

            if (context is Activity) {
                // Request code 3000 identifies the consent result in the activity's
                // onActivityResult.
                context.startActivityForResult(
                    prepareIntent,
                    3000
                )
            } else {
                context.startActivity(prepareIntent)
            }
            true
        } catch (ignored: Exception) {
            // Any exception, including one thrown while starting the activity, is reported as
            // false.
            false
        }
    }

    override fun onError(model: PagingModel<*>, message: String?, code: Int?, vararg result: PageResult) {
        // Unlike the VpnConfigTask listener, this path keeps the error code in messageState.
        super.onError(model, message, code, *result)
        val errorMessage = App.getApp()
            .getString(R.string.vpn_get_config_failed)
        val errorText = buildErrorMessage(message, code, errorMessage)
        messageState.postValue(Pair(errorText, code))
    }

    fun buildHeartbeatRequest(): VpnHeartbeatModel {
        val headers = HashMap<String, String>()
        headers["x-platform"] = "tv"
        headers["x-device-id"] = DeviceInfo.getDeviceId(App.getAppContext())
        // Every header value is a String. Absent package names and tokens are handled below, not
        // here.
        headers["X-Requested-With"] = "XMLHttpRequest"
        headers["x-device-model"] = "XMLHttpRequest"
        headers["x-device-model"] = Build.BRAND + "|" + Build.MODEL
        // The version header is a fixed value, not read from the package.
        headers["x-version"] = "30"
        headers["x-bundle-id"] = PackageUtils.getAppPackageName(App.getAppContext()) ?: ""
        headers["x-channel"] = ChannelHelper.getChannel(App.getAppContext())
        headers["x-ui-mode"] = App.getApp().uiMode
        headers["x-system-version"] = Build.VERSION.SDK_INT.toString()
        val token = AccountManager.accountToken
        // Authorization is added only when an account token exists. Otherwise the header is left
        // out, not sent empty.
        if (token != null) {
            headers["Authorization"] = token
        }

        val params = HashMap<String, String>()
        val url: String
        // Light mode sends mode_id and an empty path. Normal mode sends node_id from
        // currentNode and the smart/global mode. A missing id is sent as "".
        if (ConnectManager.mode == ConnectManager.ModeConfig.state.value) {
            params["mode_id"] = ConnectManager.lightNode?.id ?: ""
            params["dns"] = NetworkUtils.getDnsServers(App.getAppContext())
            params["path"] = ""

            var baseUrl = ServerConfig.getInstance().currentBaseUrl
            // A trailing slash is added only when missing. A base ending in "x" becomes "x/", and
            // "v1/light_mode/heart_beat" is then appended.
            if (!baseUrl.endsWith("/")){
                baseUrl = "$baseUrl/"
            }
            url = baseUrl + "v1/light_mode/heart_beat"
        }else{
            // Here the node comes from currentNode, not from ConnectManager, so it reflects the
            // node last loaded by this model.
            params["node_id"] = currentNode?.id ?: ""
            params["mode"] = getVpnMode()
            params["dns"] = NetworkUtils.getDnsServers(App.getAppContext())

            var baseUrl = ServerConfig.getInstance().currentBaseUrl
            if (!baseUrl.endsWith("/")){
                baseUrl = "$baseUrl/"
            }
            url = baseUrl + "v2/node/heart_beat"
        }

        // The server's sign key travels with the request data for VpnHeartbeatModel to use.
        return VpnHeartbeatModel(url, headers, params, ServerConfig.getInstance().signKey)
    }

    fun getVpnMode(): String {
        // A stored 1, or a missing key defaulting to 1, gives "smart". Any other stored value
        // gives "global".
        return if (InterProcessStore.getInt("key_vpn_mode", 1) == 1) "smart" else "global"
    }
}

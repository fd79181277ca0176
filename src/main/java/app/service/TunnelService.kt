/*
 * Runs a VPN service that turns a saved or intent-supplied profile into a tun interface and
 * reports link state to bound clients. onStartCommand reads the intent extras, saves the profile
 * through VpnManager, starts the notification, sets CONNECTING and hands a StartTunnelBlock to
 * CoroutineLauncher. startTunnel configures Bridge, then builds the interface from values Bridge
 * reports and passes the detached fd to TunHandle. The state, proxyMode and tag fields are shared
 * with the nested binder, which reads them for queries and sends them with every callback event.
 * Revoke, destroy, low memory, reload failure and start failure all end in stopTun.
 */
package app.service

import android.app.Service
import android.content.Intent
import android.net.ProxyInfo
import android.net.VpnService
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.os.Process
import android.os.RemoteCallbackList
import app.inline.InlineService
import app.inline.InlineServiceCallback
import app.proxy2.ProxyActions
import app.vpn.VpnManager
import com.proxy.inline.bridge.Bridge
import tunnel.CoroutineLauncher
import tunnel.NetworkInterfaceHook
import tunnel.ScaleFileWatcher
import tunnel.SocketProtector
import tunnel.StartTunnelBlock
import tunnel.TunHandle
import state.ConnectState
import util.HostnameProvider
import app.log.LogUtil
import java.util.Objects
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import profile.ProfileModel

/**
 * 隧道 VPN 服务基类，负责管理 VPN 生命周期、连接状态，并通过 Binder 暴露给宿主 App。
 *
 * 主要功能：
 * - 建立 VPN 隧道并配置地址、路由、DNS、MTU、分流策略。
 * - 通过 [TunnelBinder] 向宿主 App 暴露 AIDL 接口，并推送连接状态变更。
 * - 支持白名单/黑名单应用分流。
 */
abstract class TunnelService : VpnService(), CoroutineScope by CoroutineScope(Dispatchers.IO) {

    /**
     * Set on each start by the overridable createNotification, which returns null by default, so
     * start and stop do nothing then; stopTun clears it.
     */
    private var notification: ServiceNotification? = null

    /**
     * Never given a non-null value in this class itself; reloadTun reloads only when it is
     * non-null, and stopTun calls Bridge.stop only when it is non-null and then clears it.
     */
    internal var tunHandle: TunHandle? = null

    private var binder: TunnelBinder? = null

    /**
     * Taken from the intent's "tag" extra, 0 when the extra or the intent is missing, and echoed
     * back to clients in every onEvent.
     */
    private var tag = 0

    /**
     * Holds 0, 1 or 2 as mapped in applyIntent; getStatus returns it and every event carries it.
     */
    private var proxyMode = 0 // 代理模式，由 applyIntent 根据 proxyAction 设置

    /**
     * Clients receive only the ordinal, through getState and onEvent, so reordering ConnectState
     * changes the values they see.
     */
    private var state = ConnectState.DISCONNECT // VPN 链路状态

    /**
     * These are subclass hooks with empty defaults. onTunStop runs in stopTun after the bridge is
     * stopped and the handle cleared. cleanup runs both before the bridge stops and again after
     * stopSelf, so overrides must tolerate repeated calls.
     */
    open fun onTunStop() {}
    open fun onTunStart() {}
    open fun onFileChanged(file: String) {}
    open fun onPrepare() {}
    open fun cleanup() {}
    open fun createNotification(): ServiceNotification? { return null }

    override fun onCreate() {
        super.onCreate()
        LogUtil.instance.log(info = "onCreate", tag = "TAG_INLINE")

    // 初始化 Binder 对象，供宿主 App 跨进程调用
        binder = TunnelBinder(this)
    }

    /**
     * Pushes the saved profile's networkInterface to Bridge, sending an empty string when it is
     * null. Returns silently when no profile is saved or when Bridge throws.
     */
    open fun changeNetworkInterface() {
        val profile = VpnManager.instance.loadProfile() ?: return
        try {
            profile.networkInterface.let {
                LogUtil.instance.log(info = "changeNetworkInterface: $it", tag = "TAG_INLINE")
                Bridge.setInterface(it ?: "")
            }
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Every client gets the same TunnelBinder, the one created in onCreate.
     */
    override fun onBind(intent: Intent?): IBinder? = binder

    /**
     * cancel() stops the service's IO scope first; stopTun still reports DISCONNECTING and
     * DISCONNECT, because the binder launches on its own main-thread context.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 执行清理操作，确保资源释放
        cancel()
        stopTun()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        // 低内存时停止隧道以释放资源
        stopTun(errorMsg = "low memory stop tun")
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
    }

    /**
     * The system calls this when VPN permission is withdrawn, and onTransact calls it when a
     * client sends LAST_CALL_TRANSACTION; both tear down with no error message.
     */
    override fun onRevoke() {
        stopTun()
    }

    /**
     * 服务启动的入口。
     *
     * onStartCommand 的工作流程如下：
     * 1. 调用 `applyIntent(intent)`，根据传入的 Intent 设置代理模式与 tag；
     * 2. 若 Intent 携带配置数据，则保存该配置；
     * 3. 调用 `createNotification()` 创建 `ServiceNotification` 实例并调用其 `start()`；
     * 4. 更新内部状态为 `ConnectState.CONNECTING` 并通知回调；
     * 5. 使用 [CoroutineLauncher.launchBlock] 配合 [StartTunnelBlock] 启动隧道，失败或缺少配置时停止隧道。
     *
     * @param intent 启动服务时传入的 Intent 对象，可能包含连接所需的配置信息
     * @param flags 启动命令的标志位
     * @param startId 当前启动请求的标识符
     * @return 返回 [Service.START_NOT_STICKY]，表示系统不会在服务被终止后自动重启它
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.instance.log(info = "onStartCommand", tag = "TAG_INLINE")

        // Runs before any null check, so a null intent resets tag and proxyMode to 0.
        applyIntent(intent)

        val profileData = intent?.getStringExtra("profile_data")
        val blackList = intent?.getStringExtra("black_list")
        val whiteList = intent?.getStringExtra("white_list")
        LogUtil.instance.log(info = "Intent profileData length: ${profileData?.length}, blackList: $blackList, whiteList: $whiteList", tag = "TAG_INLINE")
        val networkInterface = intent?.getStringExtra("network_interface") ?: ""

        // A missing or empty profile_data keeps the previously saved profile; the lists and the
        // interface are saved only together with new profile data.
        if (!profileData.isNullOrEmpty()) {
            VpnManager.instance.saveProfile(
                profileData,
                networkInterface,
                whiteList,
                blackList
            )
        }

        // createNotification may return null, in which case no notification is started.
        notification = createNotification()
        notification?.start()


        state = ConnectState.CONNECTING

        binder?.notifyState(state)
        // Prefers the profile loaded back from VpnManager; the raw intent data is wrapped directly
        // only when loading returns null. With no stored profile and no profile_data, the else
        // branch stops with "profile is not set".
        val profileModel =VpnManager.instance.loadProfile()?: (if (!profileData.isNullOrEmpty()) ProfileModel(profileData, blackList, whiteList, networkInterface) else null)
        if (profileModel != null) {
            val block = StartTunnelBlock(this, profileModel)
            // An exception from building or starting the launch stops the tunnel and reports its
            // message to clients as the error.
            runCatching {
                CoroutineLauncher.launchBlock(this, block).start()
            }.onFailure {
                it.printStackTrace()
                stopTun(errorMsg = it.message)
            }
        } else {
            stopTun(errorMsg = "profile is not set")
        }

        return Service.START_NOT_STICKY
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    /**
     * 更新连接状态并通知已注册的回调。
     */
    internal fun updateState(state: ConnectState) {
        this.state = state
        binder?.notifyState(state)
    }

    /**
     * 初始化底层 Bridge 并建立 VPN 隧道。
     *
     * 流程：
     * 1. 向 Bridge 注册网络接口、socket 保护与文件监听回调，并设置 hostname；
     * 2. 使用配置初始化 Bridge；
     * 3. 按 Bridge 提供的地址、MTU、DNS、系统代理、路由以及黑白名单配置 [Builder]；
     * 4. 建立 VPN 隧道连接，取得文件描述符（fd）；
     * 5. 调用 [TunHandle.start] 启动底层隧道，结果为 "0" 时视为成功。
     *
     * @param tunHandle 用于启动隧道的句柄
     * @param profile 用户配置文件对象，包含隧道运行所需的参数
     * @param socketPath 传给 [Bridge.init] 的参数
     * @param logFilesPath 传给 [Bridge.init] 的参数
     * @return 隧道是否启动成功
     */
    internal fun startTunnel(tunHandle: TunHandle, profile: ProfileModel, socketPath: String, logFilesPath: String): Boolean {
        // 注册网络接口、socket 保护代理、文件监听等回调
        Bridge.registerNetworkInterface(NetworkInterfaceHook())
        Bridge.protectSocket(SocketProtector(this))
        Bridge.registerScaleFileWatcher(ScaleFileWatcher(this))
        // The hostname goes to the core as an environment value taken from HostnameProvider for
        // this service context.
        Bridge.setEnv("hostname", HostnameProvider.instance.getHostname(this))

        // 读取是否启用 IPv4，未配置时默认启用
        val ipv4 = VpnManager.instance.proxyConfig?.isIpv4Enabled ?: true

        // 使用配置初始化底层代理
        Bridge.init(
            ipv4,
            0,
            socketPath,
            logFilesPath,
            profile.data,
            VpnManager.instance.filesDirectory.absolutePath,
        )

        // 准备 VPN 配置对象
        val builder = Builder()

        // IPv4 地址设置
        var address = Bridge.iNet4Address()
        if (address.isEmpty()) {
            // This fixed /30 address is used only when the core reports an empty string.
            builder.addAddress("172.19.0.1", 30)
        } else {
            val addresses = address.split(",")
            if (addresses.isNotEmpty()) {
                for (addStr in addresses) {
                    val addArr = addStr.split("/")
                    if (addArr.size >= 2) {
                        builder.addAddress(addArr[0], addArr[1].toInt())
                    }
                }
            }
        }

        // IPv6 地址设置
        address = Bridge.iNet6Address()
        // IPv6 is optional: an empty string adds no IPv6 address and has no fallback.
        if (address.isNotEmpty()) {
            val addresses = address.split(",")
            if (addresses.isNotEmpty()) {
                for (addStr in addresses) {
                    val addArr = addStr.split("/")
                    if (addArr.size >= 2) {
                        builder.addAddress(addArr[0], addArr[1].toInt())
                    }
                }
            }
        }

        // MTU 设置
        var mtu = Bridge.mtu()
        // A zero or negative MTU from the core falls back to 1500.
        if (mtu <= 0) {
            mtu = 1500
        }
        builder.setMtu(mtu)

        // DNS 设置
        var dns = Bridge.dns()
        // 如果 dns 为空，则使用默认的 172.19.0.2
        val dns4List = if (dns.isNotEmpty()) {
            dns.split(",")
        } else {
            null
        }
        // split always returns at least one element, so dns4List is null only for an empty string,
        // which gets the fallback server. Entries starting with "127.0.0" are dropped, so a list
        // made only of such entries adds no DNS server at all.
        if (dns4List.isNullOrEmpty()) {
            builder.addDnsServer("172.19.0.2")
        } else {
            for (dns4 in dns4List) {
                if (!dns4.startsWith("127.0.0")) {
                    builder.addDnsServer(dns4)
                }
            }
        }

        // 系统代理设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dns = Bridge.systemProxy()
            if (dns.isNotEmpty()) {
                val dnsArr = dns.split(":")
                if (dnsArr.size >= 2) {
                    builder.setHttpProxy(ProxyInfo.buildDirectProxy(dnsArr[0], dnsArr[1].toInt()))
                }
            }
        }

        // IPv4 路由设置
        dns = Bridge.iNet4RouteAddress()
        // Routes use the same address/prefix list format as the addresses; an empty string adds no
        // IPv4 route.
        if (dns.isNotEmpty()) {
            LogUtil.instance.log(info = "iNet4RouteAddress:$dns", tag = "TAG_INLINE")
            val rts = dns.split(",")
            if (rts.isNotEmpty()) {
                for (route in rts) {
                    val routes = route.split("/")
                    if (routes.size >= 2) {
                        builder.addRoute(routes[0], routes[1].toInt())
                    }
                }
            }
        }
        // IPv6 routes, so IPv6 traffic is captured too when the core hands out an IPv6 address.
        dns = Bridge.iNet6RouteAddress()
        if (dns.isNotEmpty()) {
            for (route in dns.split(",")) {
                val routes = route.split("/")
                if (routes.size >= 2) {
                    builder.addRoute(routes[0], routes[1].toInt())
                }
            }
        }
        // 虚拟网卡使用非阻塞模式
        builder.setBlocking(false)

        // VPN 会话的名称，会在系统 VPN 设置界面中显示
        builder.setSession("Proxy")

        // 不计费
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // setMetered also exists only from API 29.
            builder.setMetered(false)
        }

        // 应用分流：白名单为空时使用黑名单模式
        val whiteList = profile.whiteList()
        // A non-empty whitelist wins, and the blacklist and the disallow-self setting are then
        // ignored, because VpnService.Builder does not allow allowed and disallowed applications
        // to be mixed.
        if (whiteList.isNullOrEmpty()) {
            // 黑名单
            LogUtil.instance.log(info = "black proxy mode--${profile.blackList()}", tag = "TAG_INLINE")
            profile.blackList()?.forEach {
                // Each package is added inside runCatching, so a package that is not installed
                // (NameNotFoundException) is skipped instead of aborting setup.
                kotlin.runCatching {
                    builder.addDisallowedApplication(it)
                }
            }

            val proxyConfig = VpnManager.instance.proxyConfig
            // 自己不能被代理
            if (proxyConfig?.isDisallowSelf == true) {
                kotlin.runCatching {
                    builder.addDisallowedApplication(packageName)
                }
            }
        } else {
            // 白名单模式
            LogUtil.instance.log(info = "white proxy mode--${whiteList}", tag = "TAG_INLINE")
            whiteList.forEach {
                kotlin.runCatching {
                    builder.addAllowedApplication(it)
                }
            }
        }

        // 开启隧道
        val pfd = builder.establish()
        // establish returns null when the app is not prepared or permission was revoked;
        // requireNonNull turns that into a NullPointerException thrown out of startTunnel.
        Objects.requireNonNull(pfd, "Establish VPN rejected by system")
        // detachFd hands the raw descriptor to the tun handle; the ParcelFileDescriptor will no
        // longer close it.
        val fd = pfd.detachFd()

        // 启动隧道并记录状态
        val result = tunHandle.start(
            TunHandle.Config(
                profile.networkInterface ?: "",
                fd
            )
        )
        // Only the exact string "0" counts as success; any other string is logged as the error.
        val ok = result == "0"
        if (ok) {
            LogUtil.instance.log(info = "connect result: success", tag = "TAG_INLINE")
        } else {
            LogUtil.instance.log(info = "connect result: error-$result", tag = "TAG_INLINE")
        }

        return ok
    }

    /**
     * Maps proxyAction to proxyMode: the plain service action gives 0, mesh gives 1, all gives 2,
     * and an unknown or missing action gives 0.
     */
    fun applyIntent(intent: Intent?) {
        tag = intent?.getIntExtra("tag", 0) ?: 0
        val proxyAction =
            intent?.getStringExtra("proxyAction") ?: ProxyActions.ACTION_PROXY_SERVICE
        proxyMode = when (proxyAction) {
            ProxyActions.ACTION_PROXY_SERVICE -> {
                0
            }

            ProxyActions.ACTION_PROXY_SERVICE_MESH -> {
                1
            }

            ProxyActions.ACTION_PROXY_SERVICE_ALL -> {
                2
            }

            else -> {
                0
            }
        }
    }

    /**
     * Re-applies the intent, so the default null resets tag and proxyMode to 0, then reloads the
     * saved profile's data through TunHandle. Success marks CONNECTED, and failure or a null
     * tunHandle stops the tunnel. With no saved profile nothing happens and the state stays as it
     * was.
     */
    fun reloadTun(intent: Intent? = null) {
        applyIntent(intent = intent)
        val profile =
            VpnManager.instance.loadProfile()
        profile?.let {
            if (tunHandle != null) {
                val success = TunHandle.reload(it.data)
                if (success) {
                    state = ConnectState.CONNECTED
                    binder?.notifyState(state)
                    return
                }
            }
            stopTun(errorMsg = "reload failed")
        }
    }

    /**
     * Reports DISCONNECTING first and DISCONNECT last; only the final event carries errorMsg.
     */
    open fun stopTun(intent: Intent? = null, errorMsg: String? = null) {
        state = ConnectState.DISCONNECTING
        binder?.notifyState(state)
        cleanup()

        // The notification was started in onStartCommand and is stopped here, then dropped so a
        // later stop does not stop it twice.
        notification?.stop()
        notification = null
        // Any Throwable from Bridge.stop is swallowed so that teardown continues.
        try {
            if (tunHandle != null) {
                Bridge.stop()
            }
        } catch (err: Throwable) {
            err.message
        }
        tunHandle = null
        onTunStop()
        try {
            // A failing stopSelf is only printed, so the state still reaches DISCONNECT.
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cleanup()
        LogUtil.instance.log(
            info = "Stop Tun: $errorMsg--${Process.myPid()}",
            tag = "TAG_INLINE"
        )
        state = ConnectState.DISCONNECT
        binder?.notifyState(state, errorMsg)
    }

    /**
     * 隧道 Binder 实现，宿主 App 通过 AIDL 接口与服务通信。
     *
     * 当宿主调用 [android.content.Context.bindService] 时，系统返回此 Binder，
     * 允许查询连接状态、流量统计与端口，并注册/注销状态回调。
     *
     * @param service 所属的 [TunnelService] 实例，用于访问服务状态。
     */
    class TunnelBinder(private val service: TunnelService) : InlineService.Stub(), CoroutineScope, AutoCloseable {

        /**
         * RemoteCallbackList keeps a callback only once even if it is registered repeatedly, and
         * it drops callbacks whose client process dies.
         */
        private val callbacks = CallbackRegistry()

        /**
         * Each read builds a new SupervisorJob on the main dispatcher, so each launch in
         * notifyState gets its own parent job.
         */
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main.immediate + SupervisorJob()

        /**
         * kill unregisters every callback and makes later register calls fail.
         */
        override fun close() {
            callbacks.kill()
            cancel()
        }

        override fun getState(): Int {
            return service.state.ordinal
        }

        /**
         * Returns the port reported by Bridge.scaleServerPort.
         */
        override fun getVersion(): Int {
            val port = Bridge.scaleServerPort()
            LogUtil.instance.log(info = "get port：$port", tag = "TAG_INLINE")
            return port
        }

        /**
         * Sums every value in Bridge.snapshot into one Long: [100, 250] gives 350, and an empty
         * snapshot gives 0.
         */
        override fun getTimestamp(): Long {
            val data = Bridge.snapshot()
            var total = 0L
            data.forEach {
                total += it
            }
            LogUtil.instance.log(info = "core:$total", tag = "TAG_INLINE")
            return total
        }

        override fun getStatus(): Int {
            return service.proxyMode
        }

        override fun registerCallback(cb: InlineServiceCallback?) {
            callbacks.register(cb)
        }

        override fun unregisterCallback(cb: InlineServiceCallback?) {
            callbacks.unregister(cb)
        }

        /**
         * 向所有已注册的回调实例广播当前连接状态。
         *
         * @param state 新的连接状态枚举值。
         * @param message 状态变更的附加消息（如错误信息），可为 null。
         */
        fun notifyState(state: ConnectState, message: String? = null) {
            // Running on the main thread keeps broadcasts from overlapping, since
            // RemoteCallbackList allows only one beginBroadcast at a time. proxyMode and tag are
            // read when the broadcast runs, not when notifyState is called.
            launch {
                broadcastState(this@TunnelBinder) { callback ->
                    callback.onEvent(
                        state.ordinal,
                        message,
                        service.proxyMode,
                        service.tag
                    )
                }
            }
        }

        /**
         * A failure in one callback, such as a RemoteException from a dead client, is ignored so
         * the rest still get the event. finishBroadcast sits in finally because every
         * beginBroadcast must be paired with it.
         */
        private fun broadcastState(owner: TunnelBinder, action: (InlineServiceCallback) -> Unit) {
            val count = owner.callbacks.beginBroadcast()
            try {
                for (index in 0 until count) {
                    try {
                        action(owner.callbacks.getBroadcastItem(index))
                    } catch (e: Exception) {
                    }
                }
            } finally {
                owner.callbacks.finishBroadcast()
            }
        }

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // 处理特定操作码，执行断开连接操作
            if (code == IBinder.LAST_CALL_TRANSACTION) { // 16777215 为标识“断开连接”的操作码
                // Runs onRevoke on the Binder thread that delivered the call and reports the call
                // as handled without writing a reply.
                service.onRevoke()
                return true
            }

            // 调用父类方法处理其他操作
            return super.onTransact(code, data, reply, flags)
        }

        private class CallbackRegistry : RemoteCallbackList<InlineServiceCallback>()
    }

}

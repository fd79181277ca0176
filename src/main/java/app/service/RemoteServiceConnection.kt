/*
 * Manages a client binding to a remote InlineService. bindService and bindIfNeeded start a bind
 * and set the connect state to 2; onServiceConnected wraps the binder, registers stubListener and
 * sets 1; unbind, onServiceDisconnected and binderDied each reset the service fields and set 0.
 * State events from the service come in through stubListener and reach the ConnectionCallback on
 * the main-thread scope. A DISCONNECT event while the VPN proxy config is enabled also kills the
 * process named by processName, which is found by parsing ps output. The getters read version,
 * state, timestamp and status straight from the remote service and fall back to defaults when it
 * is null.
 */
package app.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Process
import android.os.RemoteException
import state.BindAction
import state.ConnectState
import app.inline.InlineService
import app.inline.InlineServiceCallback
import app.log.LogUtil
import app.vpn.VpnManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicInteger

/**
 * 远程服务连接基类
 */
abstract class RemoteServiceConnection : ServiceConnection, IBinder.DeathRecipient {

    /**
     * Set by bindService and cleared only by unbind, so it survives onServiceDisconnected and
     * binderDied.
     */
    var callback: ConnectionCallback? = null
    /**
     * Set together with remoteService in onServiceConnected; binderDied clears remoteService but
     * leaves this set.
     */
    var binder: IBinder? = null
    var remoteService: InlineService? = null
    /**
     * True only after registerCallback succeeded, so unregisterCallback is only tried for a
     * listener that was registered.
     */
    var bound = false
    /**
     * Stored by bindService and read in onServiceConnected to decide whether to call onConnected;
     * reset to UNKNOWN whenever the connection ends.
     */
    var bindAction: BindAction = BindAction.UNKNOWN
    /**
     * Main-thread scope used to post callback calls made from binder callbacks.
     */
    var scope = MainScope()

    // 0：未连接，1：已连接，2：正在绑定
    private val connectState: AtomicInteger = AtomicInteger(0)

    /**
     * Registered with the remote service on connect; index is used as a ConnectState ordinal, so
     * an out-of-range index throws before anything is dispatched.
     */
    private val stubListener = object : InlineServiceCallback.Stub() {

        override fun onEvent(index: Int, msg: String?, proxyType: Int, tag: Int) {
            val state = ConnectState.values()[index]
            // The callback runs later on the main scope, while the DISCONNECT check below runs at
            // once on the calling thread.
            scope.launch {
                callback?.onStateChanged(state, false, msg, proxyType, tag)
            }
            if (state == ConnectState.DISCONNECT) { //if core killed, kill process too.
                val proxyConfig = VpnManager.instance.proxyConfig
                if (proxyConfig != null && proxyConfig.isEnabled) {
                    // -1 (no such process) would signal every process the app can reach.
                    val pid = findPid(processName)
                    if (pid > 0) Process.killProcess(pid)
                }
            }
        }
    }

    /**
     * Runs ps and returns the second whitespace-separated field of the first line containing
     * processName, so a line "u0_a1 4321 100 ... name" gives 4321; it returns -1 when no line
     * matches or reading fails.
     */
    private fun findPid(processName: String): Int {
        var pid = -1
        try {
            val process = Runtime.getRuntime().exec("ps")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            try {
                while (true) {
                    val line = reader.readLine() ?: break
                    if (line.contains(processName)) {
                        val pidInfo = line.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        pid = pidInfo[1].toInt()
                        break
                    }
                }
                // Waits for ps to exit after reading; the finally block closes the reader and
                // destroys the process even when parsing throws.
                process.waitFor()
            } finally {
                reader.close()
                process.destroy()
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return pid
    }

    abstract fun reconnect()

    /**
     * 连接
     */
    abstract fun onConnected()

    /**
     * Name matched against ps output when a DISCONNECT event has to kill the process.
     */
    abstract val processName : String

    /**
     * 服务连接结果回调
     */
    interface ConnectionCallback {

        /**
         * 核心进程挂了回调
         */
        fun onBinderDied()

        fun onBindActionChanged(bindAction: BindAction)

        /**
         * 核心进程断开
         */
        fun onUnbound()

        /**
         * 核心进程状态改变
         */
        fun onStateChanged(state: ConnectState, initState: Boolean, msg: String?, proxyType: Int, tag: Int)

    }


    /**
     * Resets state like onServiceDisconnected, but does not unregister the listener or clear
     * binder and callback, and it posts onBinderDied to the main scope.
     */
    override fun binderDied() {
        LogUtil.logger.log("TAG_INLINE", "与远程服务断开连接了--binderDied")
        remoteService = null
        bound = false
        bindAction = BindAction.UNKNOWN
        connectState.set(0)
        callback.let { c ->
            if (c != null) {
                scope.launch {
                    c.onBinderDied()
                }
            }
        }
    }

    /**
     * Returns true when already connected (calling onConnected at once) or when a bind starts or
     * is already in progress; while the state is 2 the new callback and bindAction are ignored.
     */
    fun <T> bindIfNeeded(
            context: Context?,
            serviceClass: Class<T>,
            bindAction: BindAction,
            callback: ConnectionCallback
    ): Boolean {
        if (connectState.get() == 1) {
            onConnected()
            return true
        }
        if (context == null) {
            return false
        }
        if (connectState.get() != 2) {
            bindService(context, serviceClass, bindAction, callback)
        }
        return true
    }

    /**
     * Records callback and bindAction for onServiceConnected, then asks the system to bind with
     * BIND_AUTO_CREATE, which creates the service if needed.
     */
    fun <T> bindService(
            context: Context?,
            serviceClass: Class<T>,
            bindAction: BindAction, callback: ConnectionCallback

    ): Boolean {
        if (context == null) {
            return false
        }
        connectState.set(2)
        this.callback = callback
        this.bindAction = bindAction
        val intent = Intent(context, serviceClass)
        LogUtil.logger.log("TAG_INLINE", "与远程服务绑定结果")
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    /**
     * Checks both fields, so after binderDied, which leaves binder set, it still reports true
     * because remoteService is null.
     */
    val isNotConnected: Boolean
        get() = if (remoteService == null || binder == null) {
            LogUtil.logger.log("TAG_INLINE", "与远程服务断开连接了")
            true
        } else {
            false
        }

    val serviceVersion: Int
        get() = remoteService?.version ?: 0

    /**
     * Uses the service's state as a ConnectState ordinal and falls back to ordinal 2 when no
     * service is held.
     */
    val state: ConnectState
        get() = ConnectState.values()[remoteService?.state ?: 2]


    val startTime: Long
        get() = remoteService?.timestamp ?: 0L

    val proxyType: Int
        get() = remoteService?.status ?: 0

    /**
     * Unregisters the listener if it was registered, unbinds (logging rather than throwing if not
     * bound), and calls onUnbound synchronously before callback is cleared, so that call still
     * reaches it.
     */
    fun unbind(context: Context?) {
        remoteService?.let { service ->
            if (bound) {
                try {
                    service.unregisterCallback(stubListener)
                } catch (e: RemoteException) {
                }
            }
        }
        bound = false
        if (context != null) {
            try {
                context.unbindService(this)
            } catch (e: IllegalArgumentException) {
                LogUtil.logger.log("TAG_INLINE", "取消绑定失败：${e.message}")
            }
        }
        LogUtil.logger.log("TAG_INLINE", "unbindService")
        callback?.onUnbound()
        binder = null
        remoteService = null
        callback = null
        connectState.set(0)
        bindAction = BindAction.UNKNOWN
    }

    override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
        LogUtil.logger.log("TAG_INLINE", "与远程服务连接了--onServiceConnected--${Thread.currentThread().name}--${componentName?.className}")
        binder = iBinder
        // The !! throws if asInterface yields null; a failed registration leaves bound false, but
        // the state is still set to connected.
        remoteService = InlineService.Stub.asInterface(iBinder)!!
        try {
            remoteService?.registerCallback(stubListener)
            bound = true
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        connectState.set(1)
        // onConnected only follows a CONNECT bind, while every bind action is reported through
        // onBindActionChanged.
        if (bindAction == BindAction.CONNECT) {
            onConnected()
        }
        callback?.onBindActionChanged(bindAction)
    }

    /**
     * Called by the system when the connection to the service is lost; unlike unbind, it keeps
     * callback and notifies it after the fields are reset.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        LogUtil.logger.log("TAG_INLINE", "与远程服务断开连接了--onServiceDisconnected")
        remoteService?.let { service ->
            if (bound) {
                try {
                    service.unregisterCallback(stubListener)
                } catch (e: RemoteException) {
                }
            }
        }
        bound = false
        remoteService = null
        binder = null
        bindAction = BindAction.UNKNOWN
        connectState.set(0)
        callback?.onUnbound()
    }
}

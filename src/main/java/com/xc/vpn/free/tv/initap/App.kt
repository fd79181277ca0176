/*
 * Sets up the application process. Every process initializes MMKV storage, VpnManager with the
 * main activity name and a proxy config, and logging. Only the main process creates the
 * notification channel, resets the connect mode and stores version and VPN-support flags. It then
 * copies the geo database and clears logs on an IO coroutine. The instance is published through
 * the companion during construction. As AppConfig's callback, it clears visible apps and posts a
 * sticky ConfigLoadedEvent, and resumed activities flush EventTracker once privacy is agreed.
 */
package com.xc.vpn.free.tv.initap

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.applist.AppListManager
import app.applist.ConnectManager
import com.tencent.mmkv.MMKV
import com.xc.vpn.free.tv.initap.module.main.MainActivity
import config.ProxyConfig
import config2.AppConfig
import app.vpn.VpnManager
import event.ConfigLoadedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.logging.LogFileManager
import app.netutil.PackageUtils
import org.greenrobot.eventbus.EventBus
import app.stats.EventTracker
import app.storage.InterProcessStore
import app.util.AppLauncher

class App : Application(), AppConfig.ConfigCallback {
    /**
     * SupervisorJob keeps a failing child from cancelling the others; IO suits the file work
     * launched from startApp.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Empty means not yet resolved; getDataDirPath fills it on first call.
     */
    private var dataDir: String = ""
    private val notificationManager by lazy {
        ContextCompat.getSystemService(this, NotificationManager::class.java)!!
    }
    private val lifecycleCallbacks = ActivityCallbacks()

    companion object {
        // Assigned in init, during construction, so it is set before onCreate; reading it earlier
        // throws UninitializedPropertyAccessException.
        lateinit var mInstance: App private set
        @JvmStatic
        fun getAppContext(): Context = mInstance.applicationContext
        @JvmStatic
        fun getApp(): App = mInstance
    }

    /**
     * Value of the x-ui-mode request header: "tv" when the system runs this device in television
     * mode, otherwise "normal" (any other UI mode type).
     */
    val uiMode: String
        get() {
            val manager = ContextCompat.getSystemService(this, UiModeManager::class.java)
            return if (manager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) "tv" else "normal"
        }

    init {
        mInstance = this
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        // MMKV must be initialized before any instance is opened; InterProcessKV is then opened in
        // multi-process mode and the returned handle discarded.
        MMKV.initialize(this)
        MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE)
        // onCreate runs in every process of the app, so startApp splits its work on isMainProcess.
        startApp()
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun startApp() {
        // ProxyService.createContentIntent resolves this class name with Class.forName to build
        // its notification tap intent.
        VpnManager.instance.init(this, MainActivity::class.java.name)
        VpnManager.instance.proxyConfig =
            ProxyConfig(
                enabled = true,
                ipv4Enabled = true,
                disallowSelf = true
            )
        LogFileManager.instance.init(this)
        if (PackageUtils.isMainProcess(this)) {
            createNotificationChannel()
            ConnectManager.resetMode()
            AppConfig.saveFirstLaunchVersionCode(30)
            checkVpnSupport()
            // Launched without waiting, so onCreate returns before the copy finishes; logs are
            // cleared only after the copy returns.
            scope.launch {
                VpnManager.instance.copyGeoDatabase()
                LogFileManager.instance.clearLogs(true)
            }
        }

    }

    fun getDataDirPath(): String {
        if (dataDir.isEmpty()) {
            // If resolveDataDir returns an empty string, it is resolved again on each call.
            dataDir = AppLauncher.resolveDataDir(this)
        }
        return dataDir
    }

    fun createNotificationChannel() {
        // Channels exist only from Android O; P and later get minimum importance, O and O MR1 get
        // low.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channels = listOf(
                NotificationChannel(
                    "proxy_intap_video",
                    "Initap",
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) NotificationManager.IMPORTANCE_MIN
                    else NotificationManager.IMPORTANCE_LOW
                )
            )
            notificationManager.createNotificationChannels(channels)
        }
    }

    private class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityResumed(activity: Activity) {
            // Read on every resume with a default of false, so nothing is flushed until the
            // privacy flag is stored.
            if (InterProcessStore.getBoolean("key_agree_privacy", false)) {
                EventTracker.instance.flushIfStale()
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }
    }

    private fun checkVpnSupport() {
        val versionCode = AppConfig.readAppVersionCode()
        // With -1, neither flag is written and any earlier stored values stay.
        if (versionCode != -1) {
            with(InterProcessStore) {
                putBoolean("key_vpn_support_check_flag", true)
                putBoolean("key_vpn_support", true)
            }
        }
    }

    fun refreshConfigAndApps() {
        // Config is refreshed before the app list manager is initialized and its async load
        // started.
        AppConfig.refreshConfig(this)
        with(AppListManager.instance) {
            init(this@App)
            loadAppsAsync()
        }
    }

    override fun onLoaded() {
        // The visible apps are cleared before subscribers are told the config loaded. Sticky, so
        // a screen that registers later (MainActivity after the splash) still gets it.
        AppListManager.instance.clearVisibleApps()
        EventBus.getDefault().postSticky(ConfigLoadedEvent())
    }

    fun onReady() {

    }
}

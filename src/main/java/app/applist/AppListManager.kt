/*
 * Keeps a package-name-keyed map of the user-installed launcher apps and builds a cached,
 * display-ready list from it. A single-thread executor fills the map in the background, while a
 * package broadcast receiver adds and removes entries as apps are installed or uninstalled,
 * setting a flag that tells the next list request to rebuild. init must run first, because
 * registering the receiver and looking up labels and icons use the stored Application. While a
 * load is running, the list getter returns null, so callers must handle that case.
 */
package app.applist

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import app.vpn2.AppModel
import com.xc.vpn.free.tv.initap.App
import config2.ConfigStore
import sorting.AppNameComparator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AppListManager {

    /**
     * A single worker thread means submitted loads run one after another, never in parallel.
     */
    private val executor by lazy {
        Executors.newSingleThreadExecutor()
    }

    lateinit var app: Application

    @Volatile
    private var syncLock = Any()

    /**
     * Broadcasts with EXTRA_REPLACING set are ignored, so an app update (removed then added again)
     * leaves its entry untouched.
     */
    private val packageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (Intent.ACTION_PACKAGE_REMOVED == intent!!.action && !intent.getBooleanExtra(
                    Intent.EXTRA_REPLACING,
                    false
                )
            ) {
                removePackage(intent.dataString)
            } else if (Intent.ACTION_PACKAGE_ADDED == intent.action && !intent.getBooleanExtra(
                    Intent.EXTRA_REPLACING,
                    false
                )
            ) {
                addPackage(intent.dataString)
            }
        }
    }

    /** Filled by the background load and by the package receiver on the main thread at once. */
    private val allApps = ConcurrentHashMap<String, AppModel>()
    /**
     * A cached view of allApps, rebuilt only when it is empty or appsChanged is set.
     */
    private val visibleApps = arrayListOf<AppModel>()

    /**
     * Set by addPackage and removePackage, and cleared by getVisibleApps when it rebuilds.
     */
    var appsChanged = false
    /**
     * True only while loadAllApps is running; getVisibleApps returns null during that time.
     */
    var isSyncing = false


    companion object {
        val instance: AppListManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppListManager()
        }
    }

    private fun registerPackageReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addDataScheme("package")
        app.registerReceiver(packageReceiver, filter)
    }

    fun clearVisibleApps() {
        visibleApps.clear()
    }

    /**
     * Returns the same list object each time, so a rebuild changes what earlier callers hold.
     */
    fun getVisibleApps(): List<AppModel>? {
        if (isSyncing) {
            return null
        }
        return if (visibleApps.isEmpty() || appsChanged) {

            appsChanged = false

            visibleApps.clear()

            if (allApps.isNotEmpty()) {
                // Without a configured app list all apps are shown, sorted
                val fastList = ConfigStore.getInstance().getFastAppList()
                // When a fast list is set, it acts as a filter on allApps, and the order follows
                // map iteration rather than the name comparator. For example, with apps a, b and c
                // and a fast list of [b], the result is [entry 0, b].
                if (fastList.isNullOrEmpty()) {
                    val newList = allApps.values.toMutableList()
                    newList.sortWith(AppNameComparator())
                    visibleApps.addAll(newList)
                } else {
                    for (packagePair in allApps) {
                        if (fastList.contains(packagePair.key)) {
                            visibleApps.add(packagePair.value)
                        }
                    }
                }
            }

            // An entry built from 0 and two empty strings goes to index 0 on every rebuild. The
            // list is therefore never empty, apps start at index 1, and only appsChanged or
            // clearVisibleApps can trigger another rebuild.
            visibleApps.add(0, AppModel(0, "", ""))

            visibleApps
        } else {
            visibleApps
        }
    }

    /**
     * Falls back to the package name itself when the package is not installed.
     */
    fun getAppLabel(pManager: PackageManager, packageName: String): String {
        var name = packageName
        try {
            val packageInfo = pManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            name =
                pManager.getApplicationLabel(packageInfo)
                    .toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }

    /**
     * Returns null when the package cannot be found.
     */
    fun getAppIcon(pkgName: String): Drawable? {
        val packageManager: PackageManager = app.packageManager
        return try {
            val applicationInfo =
                packageManager.getApplicationInfo(pkgName, 0)
            applicationInfo.loadIcon(packageManager)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    @JvmName("executorService")
    private fun getExecutor(): ExecutorService {
        return executor
    }

    /**
     * Must be called before any receiver event or icon lookup, since app is lateinit.
     */
    fun init(
        app: Application,
    ) {
        this.app = app
        registerPackageReceiver()
    }

    private fun addPackage(pkgName: String?) {
        if (pkgName.isNullOrEmpty()) return
        var packageName = pkgName
        // Broadcast data has the form "package:<name>"
        if (pkgName.contains(":")) {
            // For example, "package:com.foo" becomes "com.foo".
            packageName = pkgName.split(":".toRegex()).toTypedArray()[1]
        }
        val pManager = app.packageManager
        val name = getAppLabel(
            pManager,
            packageName
        )
        // The type-1 entry is created with the app label, or with the package name if the label
        // lookup fails.
        allApps[packageName] = AppModel(1, name, packageName)
        // As in removePackage: the next getVisibleApps call rebuilds the cached list.
        appsChanged = true
    }

    fun loadAppsAsync() {
        getExecutor().submit {
            loadAllApps()
        }
    }

    /**
     * The lock and the isSyncing check together make a second concurrent call return at once
     * instead of loading twice. Entries are only added or overwritten here, never cleared.
     */
    private fun loadAllApps() {
        synchronized(syncLock) {
            if (isSyncing) {
                return
            }
            isSyncing = true
            val pManager = App.getAppContext().packageManager
            val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // MATCH_ALL exists only from API 23, so older versions query with no flags.
            val resolveInfos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pManager.queryIntentActivities(
                    launcherIntent,
                    PackageManager.MATCH_ALL
                )
            } else {
                pManager.queryIntentActivities(launcherIntent, 0)
            }
            val packageName = App.getAppContext().packageName
            for (resolveInfo in resolveInfos) {
                val pkgName = resolveInfo.activityInfo.applicationInfo.packageName
                // The app's own package is never listed.
                if (pkgName == packageName) {
                    continue
                }
                val packageInfo = pManager.getPackageInfo(
                    pkgName,
                    PackageManager.GET_CONFIGURATIONS
                )
                // System apps are left out
                if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                    continue
                }
                // Uses the launcher activity's label, unlike addPackage, which uses the
                // application label.
                val name = resolveInfo.loadLabel(pManager).toString()
                allApps[pkgName] = AppModel(1, name, pkgName)
            }
            isSyncing = false
        }
    }

    private fun removePackage(pkgName: String?) {
        if (pkgName.isNullOrEmpty()) return
        var packageName = pkgName
        // Broadcast data has the form "package:<name>"
        if (pkgName.contains(":")) {
            packageName = pkgName.split(":".toRegex()).toTypedArray()[1]
        }
        // Shares the lock with loadAllApps, so a removal waits for a running load to finish.
        synchronized(syncLock) {
            allApps.remove(packageName)
            appsChanged = true
        }
    }
}

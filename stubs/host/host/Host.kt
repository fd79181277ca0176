package host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Host part, not app code: starts the app's activities the way Android's launcher and activity
 * manager do, and lets time pass for the app. Used by the start ([AppStart]) and by the tests.
 */
object Host {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private const val SETTLE_MILLIS = 3000L
    private const val STEP_MILLIS = 100L
    private var device: Application? = null

    /**
     * The device as Android gives it to the app and Robolectric does not: an id, and a network that
     * is up and validated (Robolectric's default network is not validated). Once per application.
     */
    private fun device() {
        if (device === app) return
        device = app
        // A fixed ANDROID_ID, the same on every run and in every test, where Android's differs per
        // device, user and app signing key.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2c9a0e7b1d4c36")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The launcher's intent for the app: the activity the manifest gives MAIN/LAUNCHER. */
    fun launcherIntent(): Intent {
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(query, 0).firstOrNull()?.activityInfo
            ?: error("the manifest names no MAIN/LAUNCHER activity")
        return Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(info.packageName, info.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
    }

    fun launch(intent: Intent): ActivityController<Activity> {
        device()
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name, true, app.classLoader) as Class<Activity>
        println("Host: starting ${cls.simpleName}")
        // setup() runs create, start, post-create, resume and making visible at once on this
        // thread, where Android's activity manager drives them asynchronously; the intent's task
        // flags set up no task here.
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * Lets the app run for [millis] of real time: the main looper's clock moves on in steps (so
     * posted and delayed work runs) while background threads (network, Rx, coroutines) get real time
     * to finish and post back. Stops early once [until] holds, and tells whether it does.
     */
    fun settle(millis: Long = SETTLE_MILLIS, until: () -> Boolean = { false }): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !until()) {
            looper.idleFor(Duration.ofMillis(STEP_MILLIS))
            Thread.sleep(STEP_MILLIS / 2)
        }
        looper.idle()
        return until()
    }
}

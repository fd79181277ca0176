/*
 * Launches another installed app by package name and reports whether the start call went through,
 * and gives the path of the app's private files.
 */
package app.util

import android.content.Context
import android.content.Intent

/**
 * Starting other installed apps, and where this app keeps its own files.
 */
object AppLauncher {

    /**
     * Opens [pkg] by its TV (leanback) launcher entry, else its ordinary launcher entry. False
     * when the package has neither or cannot be started.
     */
    fun launch(context: Context, pkg: String): Boolean {
        val pm = context.packageManager
        // The leanback entry wins when a package has both, so TV launchers open their TV activity.
        val intent = pm.getLeanbackLaunchIntentForPackage(pkg) ?: pm.getLaunchIntentForPackage(pkg) ?: return false
        // The dialog's context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            // For example ActivityNotFoundException or SecurityException from startActivity.
            false
        }
    }

    /** Absolute path of the app's private files directory. */
    fun resolveDataDir(context: Context): String = context.filesDir.absolutePath
}

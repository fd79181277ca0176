/*
 * Detects a TV from the UI mode first and the leanback feature second; either alone is enough.
 */
package util

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.core.content.ContextCompat

/**
 * Whether this device runs the app the way the TV build is made for.
 */
object LaunchModeHelper {

    /**
     * True on a TV: the system UI mode is television, or the device has the leanback feature.
     */
    fun isSupported(context: Context): Boolean {
        val manager = ContextCompat.getSystemService(context, UiModeManager::class.java)
        // A missing UiModeManager makes this comparison false, leaving the decision to the feature
        // check.
        if (manager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) return true
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }
}

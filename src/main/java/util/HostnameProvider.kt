/*
 * Picks the device name from global settings, else the model; one lazily built instance serves all
 * callers.
 */
package util

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * The name the core reports for this device: the user-set device name, or the model when none
 * is set.
 */
class HostnameProvider private constructor() {

    fun getHostname(context: Context): String {
        val name = try {
            Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
        } catch (e: Exception) {
            null
        }
        // An empty name counts as unset too, and a null model gives an empty string.
        return if (name.isNullOrEmpty()) Build.MODEL ?: "" else name
    }

    companion object {
        val instance by lazy { HostnameProvider() }
    }
}

/*
 * Reads the platform ANDROID_ID and exposes it under two names.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * The device id sent as x-device-id by the API client, the heartbeat and the speed test. Both
 * names return the same value, so the server sees one device.
 */
object DeviceInfo {

    /** Settings.Secure.ANDROID_ID; empty when the system has none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String {
        // getString returns null when the setting is absent; the elvis keeps the result non-null
        // for Java callers too.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    @JvmStatic
    fun getDeviceId(context: Context): String = getAndroidId(context)
}

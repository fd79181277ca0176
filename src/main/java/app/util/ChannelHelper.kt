package app.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelHelper {

    const val OFFICIAL = "official"
    const val DANGBEI = "dangbei"
    const val GP = "gp"

    // Reads the CHANNEL meta-data entry of the application, falling back to OFFICIAL
    fun getChannel(context: Context?): String {
        if (context == null) return OFFICIAL
        var channel = OFFICIAL
        try {
            channel = context
                .packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData["CHANNEL"]
                ?.toString() ?: OFFICIAL
        } catch (ignore: java.lang.Exception) {
        }
        return channel
    }

    /**
     * A null context gives OFFICIAL, so both checks are false then.
     */
    fun isDangbei(context: Context?): Boolean {
        return getChannel(context) == DANGBEI
    }

    fun isGooglePlay(context: Context?): Boolean {
        return getChannel(context) == GP
    }

    /**
     * Store channels where paid VIP is not offered (the connect and VIP screens show a free hint
     * instead): Dangbei.
     */
    fun isLimitedChannel(context: Context?): Boolean {
        return isDangbei(context)
    }
}

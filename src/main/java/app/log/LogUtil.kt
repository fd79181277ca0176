/*
 * Thin singleton that forwards messages to android.util.Log at debug level, under whatever tag the
 * caller passes.
 */
package app.log

import android.util.Log

/**
 * Debug log of the VPN layer (tag "TAG_INLINE"), over android.util.Log. TunnelService reaches it
 * as `instance`, RemoteServiceConnection as `logger`.
 */
class LogUtil private constructor() {

    fun log(tag: String, info: String) {
        Log.d(tag, info)
    }

    companion object {
        /**
         * Created on first use; logger is an alias returning this same instance.
         */
        val instance by lazy { LogUtil() }
        val logger get() = instance
    }
}

/*
 * Builds the broadcast intent action names for proxy start, stop, reload and close events, each
 * prefixed with the package name from VpnManager.instance, plus the extra keys sent with them. The
 * action strings are computed once, when the object is first initialized, and each getter function
 * returns its stored value.
 */
package app.proxy

import app.vpn.VpnManager

object ProxyIntentActions {

    /**
     * Computed when the object is initialized, so VpnManager.instance must already give its
     * package name then; later changes to it are not picked up. This action alone has ".action."
     * without ".intent": package name p gives "p.action.PROVIDE_URL", while the next field gives
     * "p.intent.action.PROXY_RECREATED".
     */
    @JvmField
    val PROVIDE_URL_ACTION = "${VpnManager.instance.appPackageName}.action.PROVIDE_URL"

    @JvmField
    val PROXY_RECREATED_ACTION =
            "${VpnManager.instance.appPackageName}.intent.action.PROXY_RECREATED"

    @JvmField
    val PROXY_SERVICE_ACTION =
            "${VpnManager.instance.appPackageName}.intent.action.PROXY_SERVICE"

    @JvmField
    val PROXY_STARTING_ACTION =
            "${VpnManager.instance.appPackageName}.intent.action.PROXY_STARTING"

    @JvmField
    val PROXY_STARTED_ACTION =
            "${VpnManager.instance.appPackageName}.intent.action.PROXY_STARTED"

    @JvmField
    val PROXY_STOPPED_ACTION =
            "${VpnManager.instance.appPackageName}.intent.action.PROXY_STOPPED"

    @JvmField
    val PROXY_REQUEST_STOP_ACTION =
            "${VpnManager.instance.appPackageName}.intent.action.PROXY_REQUEST_STOP"

    @JvmField
    val PROXY_REQUEST_RELOAD_ACTION =
            "${VpnManager.instance.appPackageName}.intent.action.PROXY_REQUEST_RELOAD"

    @JvmField
    val PROXY_REQUEST_GAME_STOP_ACTION =
            "${VpnManager.instance.appPackageName}.intent.action.PROXY_REQUEST_GAME_STOP"

    @JvmField
    val PROXY_REQUEST_GAME_RELOAD_ACTION =
            "${VpnManager.instance.appPackageName}.intent.action.PROXY_REQUEST_GAME_RELOAD"

    @JvmField
    val PROXY_REQUEST_CLOSE_ACTION =
            "${VpnManager.instance.appPackageName}.intent.action.PROXY_REQUEST_CLOSE"

    /**
     * These keys are compile-time constants, so Kotlin code can read them without initializing
     * this object or touching VpnManager.
     */
    const val NAME_KEY = "name"
    const val UUID_KEY = "uuid"
    const val PROXY_MODE_KEY = "proxy_mode"
    const val PROXY_INTAP_VIDEO_KEY = "proxy_intap_video"
    const val PROXY_INTAP_GAME_KEY = "proxy_intap_game"
    const val STOP_REASON_KEY = "stop_reason"

    /**
     * Each getter returns its matching field unchanged, so the getter and the field give the same
     * string.
     */
    fun getProxyRequestCloseAction(): String {
        return PROXY_REQUEST_CLOSE_ACTION
    }

    fun getProxyRequestGameReloadAction(): String {
        return PROXY_REQUEST_GAME_RELOAD_ACTION
    }

    fun getProxyRequestGameStopAction(): String {
        return PROXY_REQUEST_GAME_STOP_ACTION
    }

    fun getProxyRequestReloadAction(): String {
        return PROXY_REQUEST_RELOAD_ACTION
    }

    fun getProxyRequestStopAction(): String {
        return PROXY_REQUEST_STOP_ACTION
    }

    fun getProxyStartedAction(): String {
        return PROXY_STARTED_ACTION
    }

    fun getProxyStartingAction(): String {
        return PROXY_STARTING_ACTION
    }

    fun getProxyStoppedAction(): String {
        return PROXY_STOPPED_ACTION
    }

    fun getProvideUrlAction(): String {
        return PROVIDE_URL_ACTION
    }

    fun getProxyServiceAction(): String {
        return PROXY_SERVICE_ACTION
    }

    fun getProxyRecreatedAction(): String {
        return PROXY_RECREATED_ACTION
    }
}

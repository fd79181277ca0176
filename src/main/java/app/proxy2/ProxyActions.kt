/*
 * Builds three intent action names for the proxy service by appending fixed suffixes to the
 * package name from the VpnManager singleton, when the object is first used.
 */
package app.proxy2

import app.vpn.VpnManager

object ProxyActions {
    val ACTION_PROXY_SERVICE = VpnManager.instance.appPackageName + ".intent.action.PROXY_SERVICE"
    val ACTION_PROXY_SERVICE_MESH = VpnManager.instance.appPackageName + ".intent.action.PROXY_SERVICE_MESH"
    val ACTION_PROXY_SERVICE_ALL = VpnManager.instance.appPackageName + ".intent.action.PROXY_SERVICE_ALL"
}

package app.proxy2

import app.vpn.VpnManager

object ProxyActions {
    /**
     * Each action is the app package name plus a fixed suffix, computed once when the object is
     * first used.
     */
    val proxyServiceAction = VpnManager.instanceLazy.appPackageName + ".intent.action.PROXY_SERVICE"
    val proxyServiceMeshAction = VpnManager.instanceLazy.appPackageName + ".intent.action.PROXY_SERVICE_MESH"
    val proxyServiceAllAction = VpnManager.instanceLazy.appPackageName + ".intent.action.PROXY_SERVICE_ALL"
}

/*
 * Loads the native library "io" when constructed and exposes its native calls to run, reload, stop
 * and query the proxy.
 */
package com.zalvonor.io.core

class ProxyCore {
    init {
        System.loadLibrary("io")
    }

    external fun runProxy(arg: String?)
    external fun reloadProxyConfig(request: String?)
    external fun stopProxy()
    external fun isProxyRunning(): Boolean
}

/*
 * Binds Kotlin to the native library inline-master, which is loaded once, on first access to the
 * object. Every member is implemented natively. Callers pass the callback interfaces of this
 * package, and native code calls back into them.
 */
package com.proxy.inline.bridge

object Bridge {
    init {
        // If loading fails, UnsatisfiedLinkError stops the object from initializing, so no member
        // is callable.
        System.loadLibrary("inline-master")
    }

    external fun dns(): String
    external fun init(
        encrypt: Boolean,
        fd: Int,
        logLevel: String,
        logOutput: String,
        config: String,
        resourceDir: String
    ): String

    external fun start(callback: FindUid): String

    external fun stop()

    external fun reload(config: String): String

    external fun systemProxy(): String

    external fun protectSocket(callback: ProtectVPNInterface)

    external fun loadUID(uidList: String)

    external fun iNet4Address(): String
    external fun iNet6Address(): String
    external fun iNet4RouteAddress(): String
    external fun iNet6RouteAddress(): String
    external fun mtu(): Int
    external fun scaleServerPort(): Int
    external fun setEnv(key: String, value: String)
    external fun setInterface(name: String)
    external fun setFd(fd: Int)
    external fun snapshot(): IntArray
    external fun registerNetworkInterface(callback: NetworkInterface)
    external fun registerScaleFileWatcher(callback: ScaleFileWatcherInterface)
}

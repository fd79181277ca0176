/*
 * Binds to the native inline-bridge library, which is loaded once when the object is first used;
 * start passes proxy settings and a FindUid callback and returns a string.
 */
package com.proxy.inline

object Bridge {

    init {
        System.loadLibrary("inline-bridge")
    }

    external fun loadUID(appsUid: String)

    external fun start(
        enable: Boolean,
        protocol: String,
        host: String,
        port: String,
        username: String,
        password: String,
        instanceName: String,
        findUid: FindUid
    ): String

    external fun stop()
    external fun snapshot(): IntArray
    external fun reload(instanceName: String): String
}

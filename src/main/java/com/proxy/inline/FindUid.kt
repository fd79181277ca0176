/*
 * Callback passed to Bridge.start; @Keep stops shrinking tools from removing or renaming it.
 */
package com.proxy.inline

import androidx.annotation.Keep

@Keep
interface FindUid {
    fun queryUid(protocol: Int, source: String, target: String): Int
}

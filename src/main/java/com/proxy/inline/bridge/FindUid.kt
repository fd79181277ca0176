/*
 * Callback handed to Bridge.start; native code calls queryUid expecting an integer.
 */
package com.proxy.inline.bridge

import androidx.annotation.Keep

@Keep
interface FindUid {
    fun queryUid(protocol:Int,source:String,target:String):Int
}

/*
 * Callback given to Bridge.registerScaleFileWatcher, called with a file string.
 */
package com.proxy.inline.bridge

interface ScaleFileWatcherInterface {
    fun fileWatcher(file: String)
}

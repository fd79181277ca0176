/*
 * Callback given to Bridge.protectSocket, called with a socket file descriptor.
 */
package com.proxy.inline.bridge

interface ProtectVPNInterface {
    fun protectSocket(fd: Int)
}

/*
 * Callback given to Bridge.registerNetworkInterface, reporting interfaces as one string.
 */
package com.proxy.inline.bridge

interface NetworkInterface {
    val interfacesAsString: String
}

/*
 * Records each proxy state change in currentState and forwards it, tagged as VIDEO traffic, to one
 * listener shared across instances, which is cleared when any instance is destroyed.
 */
package com.zalvonor.io.core.proxy

import events.ProxyState
import events.StateListener
import events.TrafficType
import services.BaseService

class ProxyService : BaseService() {
    companion object {
        @JvmField
        var stateListener: StateListener? = null
    }

    override fun onStateChanged(state: ProxyState, msg: String?) {
        if (currentState !== state)
            currentState = state
        stateListener?.onStateChanged(state, TrafficType.VIDEO, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        stateListener = null
    }
}

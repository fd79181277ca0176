/*
 * Four tunnel link states in fixed order, with one helper for the connect button.
 */
package state

/**
 * Link state of the tunnel, shared by the UI process and the ":tun" process.
 *
 * The ordinal is what travels over the binder (InlineService.getState and
 * InlineServiceCallback.onEvent), so the order must not change. DISCONNECT sits at index 2
 * because RemoteServiceConnection.state falls back to index 2 when no service is bound.
 */
enum class ConnectState {
    CONNECTING,
    CONNECTED,
    DISCONNECT,
    /**
     * Any new state belongs after DISCONNECTING so existing ordinals stay valid.
     */
    DISCONNECTING;

    /**
     * True while a connection is being made or is up, when the connect button disconnects
     * instead of connecting.
     */
    fun isActive(): Boolean = this == CONNECTING || this == CONNECTED
}

/*
 * Three plain constants with no fields or behaviour.
 */
package state

/**
 * Why the UI binds the tunnel service. CONNECT starts the tunnel once bound; GET_STATE only
 * reads the state of a service that is already running.
 */
enum class BindAction {
    UNKNOWN,
    CONNECT,
    GET_STATE
}

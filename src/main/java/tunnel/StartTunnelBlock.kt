/*
 * Starts the tun once and reports the outcome: success sets CONNECTED and then calls onTunStart,
 * while a thrown exception or a false result stops the service with an error message.
 */
package tunnel

import app.logging.LogFileManager
import app.service.TunnelService
import profile.ProfileModel
import state.ConnectState

/**
 * The start of a tunnel, run as a coroutine of [service] (see [CoroutineLauncher]). It builds
 * the tun through [TunnelService.startTunnel] and is the one place that reports CONNECTED;
 * any failure stops the service with its message, which reaches the UI with DISCONNECT.
 */
class StartTunnelBlock(private val service: TunnelService, private val profile: ProfileModel) {

    suspend fun run() {
        val handle = TunHandle(service)
        // Stored on the service before starting, so the service already holds the handle while
        // startTunnel runs or fails.
        service.tunHandle = handle
        val ok = try {
            // With no IO log file the core gets an empty path.
            service.startTunnel(
                handle,
                profile,
                "",
                LogFileManager.instance.getIoLogFile(service)?.path ?: ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
            service.stopTun(errorMsg = e.message ?: e.toString())
            return
        }
        if (ok) {
            service.updateState(ConnectState.CONNECTED)
            service.onTunStart()
        } else {
            service.stopTun(errorMsg = "start tun failed")
        }
    }
}

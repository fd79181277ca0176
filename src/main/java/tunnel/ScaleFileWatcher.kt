/*
 * Forwards each changed-file path the core reports straight to TunnelService.onFileChanged, on
 * whatever thread the core calls from.
 */
package tunnel

import app.service.TunnelService
import com.proxy.inline.bridge.ScaleFileWatcherInterface

/**
 * Passes the core's file-change notices on to the service.
 */
class ScaleFileWatcher(private val service: TunnelService) : ScaleFileWatcherInterface {
    override fun fileWatcher(file: String) {
        service.onFileChanged(file)
    }
}

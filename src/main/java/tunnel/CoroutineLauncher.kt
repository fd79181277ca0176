/*
 * Builds the tunnel-start job without running it: a lazy job stays idle until the caller calls
 * start or join, and it is cancelled along with the scope.
 */
package tunnel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineLauncher {
    /**
     * Wraps [block] in a lazily started job of [scope], so the caller decides when it runs and
     * the job ends with the scope (the service).
     */
    fun launchBlock(scope: CoroutineScope, block: StartTunnelBlock): Job =
        scope.launch(start = CoroutineStart.LAZY) { block.run() }
}

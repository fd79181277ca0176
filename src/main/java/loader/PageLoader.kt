/*
 * Checks each URL from a remote file list concurrently, stores the first reachable one as the
 * network base URL, then resumes the caller through a success callback. fetchPages gets the list,
 * and loadPages creates one lazy check per URL in the shared pending map. Each finished check
 * reports to handleResult, which holds the mutex while it reads and shrinks that map.
 */
package loader

import app.remote.OssRepository
import config2.NetworkSettings
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import repository.ApiResponse
import kotlinx.coroutines.Dispatchers

class PageLoader {

    private val store = OssRepository()
    /**
     * Keyed by URL; the map's size tells handleResult whether other checks are still outstanding.
     */
    private val pending = HashMap<String, Deferred<Pair<String, Boolean>>>()
    private val mutex = Mutex()

    /**
     * A failed or empty file list still calls success, so callers always proceed.
     */
    suspend fun fetchPages(success: suspend () -> Unit) {
        when (val response = store.fetchFileList()) {
            is ApiResponse.Success -> if (response.body.isEmpty()) success() else loadPages(response.body, success)
            is ApiResponse.Failure -> success()
        }
    }

    private suspend fun checkPage(url: String): Pair<String, Boolean> = withContext(Dispatchers.IO) {
        val response = store.fetchUrl(url)
        url to (response is ApiResponse.Success)
    }

    private suspend fun loadPages(
        pages: List<String>,
        success: suspend () -> Unit,
    ) = withContext(Dispatchers.IO) {
        pages.forEach { url ->
            val deferred = async(start = CoroutineStart.LAZY) {
                checkPage(url).also { pair ->
                    handleResult(pair, success)
                }
            }
            pending[url] = deferred
            // completion errors are ignored
            deferred.invokeOnCompletion { }
        }
        // Checks start only once the map is complete, so even the fastest result sees every
        // sibling it may need to cancel.
        pending.forEach { (_, async) ->
            async.start()
        }
    }

    private suspend fun handleResult(
        pair: Pair<String, Boolean>,
        success: suspend () -> Unit,
    ) {
        mutex.withLock {
            // With URLs a, b and c, where a fails and b succeeds: a leaves size 2 and nothing else
            // happens; b removes itself, cancels c, saves b and calls success.
            if (pending.size > 1) {
                val (url, available) = pair
                pending.remove(url)
                // the first available page wins, the remaining checks are cancelled
                if (available) {
                    pending.forEach { (_, async) ->
                        async.cancel()
                    }
                    pending.clear()
                    saveBaseUrl(url)
                    success()
                }
            } else {
                // The last outstanding check ends the search: its URL is saved only if reachable,
                // and success runs either way.
                if (pair.second) {
                    saveBaseUrl(pair.first)
                }
                success()
            }
        }
    }

    fun saveBaseUrl(url: String) {
        NetworkSettings.setBaseUrl(url)
    }
}

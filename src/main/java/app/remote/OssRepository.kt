/*
 * Fetches remote data through ApiService. Each call builds a service for its base URL and wraps
 * the request in safeCall and one of PagingRepository's result helpers.
 */
package app.remote

import app.api.safeCall
import app.api3.ApiConfig
import app.api3.ApiService
import repository.ApiResponse
import repository.PagingRepository

class OssRepository : PagingRepository() {
    companion object {
        /**
         * Serves as the default host for fetchFileList when the system property is not set.
         */
        const val BASE_URL = "https://storage.example/"
    }

    /**
     * Builds a new service for the given baseUrl on every call, pings it, and wraps the result in
     * fetchResult.
     */
    suspend fun fetchUrl(baseUrl: String): ApiResponse<String> {
        return fetchResult { safeCall {
            val oss = ApiConfig
                .getInstance()
                .createServiceWithUrl(baseUrl, ApiService::class.java)
            oss.ping()
        } }
    }

    /**
     * This uses BASE_URL, unless the app.bootstrap.url system property names another list host,
     * and goes through fetchPage rather than fetchResult.
     */
    suspend fun fetchFileList()
            : ApiResponse<List<String>> {
        return fetchPage { safeCall {
            val oss = ApiConfig
                .getInstance()
                .createServiceWithUrl(System.getProperty("app.bootstrap.url", BASE_URL), ApiService::class.java)
            oss.getApiList()
        } }
    }
}

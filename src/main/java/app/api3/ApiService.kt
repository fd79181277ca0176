package app.api3

import http.HttpGet
import model.ApiCallResult

/**
 * Both calls return nullable results that callers must handle.
 */
interface ApiService {
    @HttpGet("v1/ping")
    suspend fun ping(): ApiCallResult<String>?

    @HttpGet("api/api.json")
    suspend fun getApiList(): List<String>?
}

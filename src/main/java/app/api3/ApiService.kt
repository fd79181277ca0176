/*
 * Declares the Retrofit GET endpoints for a ping check and the API list.
 */
package app.api3

import app.model2.InitApWrapApiBean
import retrofit2.http.GET

interface ApiService {
    @GET("v1/ping")
    suspend fun ping(): InitApWrapApiBean<String>?

    @GET("api/api.json")
    suspend fun getApiList(): List<String>?
}

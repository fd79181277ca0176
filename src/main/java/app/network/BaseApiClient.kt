package app.network

import java.util.HashMap

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import ph.u_2

import qh.h_2

import rh.a_2

abstract class BaseApiClient {
    @JvmField
    var httpClient: OkHttpClient? = null
    @JvmField
    val serviceCache = HashMap<String, u_2>()

    fun getHttpClient(): OkHttpClient {
        // The client is built on the first call and then reused. The interceptor is added only
        // when provideInterceptor returns non-null.
        if (httpClient == null) {
            val httpClientBuilder = OkHttpClient.Builder()
            val interceptor = provideInterceptor()
            if (interceptor != null) {
                httpClientBuilder.addInterceptor(interceptor)
            }
            httpClient = httpClientBuilder.build()
        }
        return httpClient!!
    }

    fun getBaseUrl(): String {
        return provideBaseUrl()
    }

    abstract fun provideInterceptor(): Interceptor?
    abstract fun provideBaseUrl(): String

    fun getRetrofit(cls: Class<*>): u_2 {
        // The cache key is base URL plus class name. A different provideBaseUrl result therefore
        // builds and caches a separate instance.
        if (serviceCache.get(getBaseUrl() + cls.name) != null) {
            serviceCache.get(getBaseUrl() + cls.name)?.let { return it }
        }
        val builder = u_2.b_2()
        builder.c(getBaseUrl())
        builder.j(getHttpClient())
        builder.b(a_2.f())
        builder.a(h_2.d())
        val build = builder.f()
        serviceCache[getBaseUrl() + cls.name] = build
        return build
    }

    open fun <T> createService(service: Class<T>): T {
        return getRetrofit(service).g(service)
    }
}

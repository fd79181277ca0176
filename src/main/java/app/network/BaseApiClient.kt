package app.network

import java.util.HashMap

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseApiClient {
    @JvmField
    var httpClient: OkHttpClient? = null
    @JvmField
    val serviceCache = HashMap<String, Retrofit>()

    fun getHttpClient(): OkHttpClient {
        // The client is built on the first call and then reused. Every interceptor of
        // getInterceptors is added, in order.
        if (httpClient == null) {
            val httpClientBuilder = OkHttpClient.Builder()
            for (interceptor in getInterceptors()) {
                httpClientBuilder.addInterceptor(interceptor)
            }
            httpClient = httpClientBuilder.build()
        }
        return httpClient!!
    }

    fun getBaseUrl(): String {
        return provideBaseUrl()
    }

    open fun provideInterceptor(): Interceptor? = null
    abstract fun provideBaseUrl(): String

    /**
     * By default the single provideInterceptor one, when there is one; a client with several
     * overrides this instead.
     */
    open fun getInterceptors(): List<Interceptor> = listOfNotNull(provideInterceptor())

    open fun isDebug(): Boolean = false

    fun getRetrofit(cls: Class<*>): Retrofit {
        // The cache key is base URL plus class name. A different provideBaseUrl result therefore
        // builds and caches a separate instance.
        if (serviceCache.get(getBaseUrl() + cls.name) != null) {
            serviceCache.get(getBaseUrl() + cls.name)?.let { return it }
        }
        val builder = Retrofit.Builder()
        builder.baseUrl(getBaseUrl())
        builder.client(getHttpClient())
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        val build = builder.build()
        serviceCache[getBaseUrl() + cls.name] = build
        return build
    }

    open fun <T> createService(service: Class<T>): T {
        return getRetrofit(service).create(service)
    }

    /**
     * A service against the given base URL rather than provideBaseUrl, sharing this client's
     * interceptors. Nothing is cached: each call builds a new Retrofit.
     */
    fun <T> createServiceWithUrl(url: String, service: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(getHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(service)
    }
}

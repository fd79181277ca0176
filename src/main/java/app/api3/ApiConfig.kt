package app.api3

import app.network.BaseApiClient
import app.network.signing.SignatureInterceptor
import config2.NetworkSettings
import okhttp3.Interceptor

class ApiConfig private constructor() : BaseApiClient() {

    override fun provideBaseUrl(): String {
        return getBaseUrl3()
    }

    override fun getInterceptors(): List<Interceptor> {
        // Every request through this client passes SignatureInterceptor.
        return arrayListOf(SignatureInterceptor())
    }

    private fun getBaseUrl3(): String {
        // isLoggingEnabled is always false, so the base URL comes from NetworkSettings, or the
        // default host when that is null.
        var baseUrl = if (isLoggingEnabled())
            "https://dev-tunnel.example/api/"
        else
            NetworkSettings.getBaseUrl() ?: "https://api.backend.example/"
        return baseUrl
    }

    override fun isLoggingEnabled(): Boolean = false

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ApiConfig() }

        fun getInstance() = instanceLazy.value
    }
}

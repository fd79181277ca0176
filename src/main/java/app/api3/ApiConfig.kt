package app.api3

import app.network.BaseApiClient
import app.network.signing.SignatureInterceptor
import config2.NetworkSettings
import okhttp3.Interceptor

class ApiConfig private constructor() : BaseApiClient() {

    override fun provideBaseUrl(): String {
        return resolveBaseUrl()
    }

    override fun getInterceptors(): List<Interceptor> {
        // Every request through this client passes SignatureInterceptor.
        return arrayListOf(SignatureInterceptor())
    }

    private fun resolveBaseUrl(): String {
        // isDebug is always false, so the base URL comes from NetworkSettings, or the default host
        // when that is null.
        return if (isDebug())
            "https://dev-tunnel.example/api/"
        else
            NetworkSettings.getBaseUrl() ?: "https://api.backend.example/"
    }

    override fun isDebug(): Boolean = false

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ApiConfig() }

        fun getInstance() = instanceLazy.value
    }
}

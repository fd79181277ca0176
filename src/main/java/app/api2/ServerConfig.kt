package app.api2

import app.network.BaseApiClient
import app.network.signing.SignatureInterceptor
import config2.NetworkSettings

/**
 * Client of the main API: every request passes SignatureInterceptor, against the base URL the
 * bootstrap probe stored (NetworkSettings), or the default host before one was chosen.
 */
class ServerConfig private constructor() : BaseApiClient() {

    /** Appended as "sign=<key>" to the string the request signature hashes. */
    val signKey: String = "initap-tv-sign"

    /** The chosen base URL, read on every use, so the heartbeat follows a newly stored one. */
    val currentBaseUrl: String
        get() = provideBaseUrl()

    /** The main API service; cached per base URL by BaseApiClient. */
    val api: ApiService
        get() = createService(ApiService::class.java)

    override fun provideInterceptor() = SignatureInterceptor()

    override fun provideBaseUrl(): String {
        return NetworkSettings.getBaseUrl() ?: DEFAULT_BASE_URL
    }

    companion object {
        private const val DEFAULT_BASE_URL = "https://api.backend.example/"

        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ServerConfig() }

        fun getInstance() = instanceLazy.value
    }
}

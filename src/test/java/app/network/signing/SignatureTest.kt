/*
 * Verifies request signing from start to finish. A network interceptor is added to both API
 * clients' OkHttp clients. It records every outgoing request with the envelope status parsed from
 * its response. When tamper is set, it first rewrites query values or form fields after the app
 * has signed them. The test starts the app to the main screen and checks every recorded request
 * for the required headers and a status other than refusal. It then compares two direct calls made
 * before and after tampering is switched on.
 */
package app.network.signing

import app.api2.ServerConfig
import app.api3.ApiConfig
import app.network.BaseApiClient
import com.google.gson.JsonParser
import host.HostRunner
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import testing.AppTesting
import java.util.Collections

@RunWith(HostRunner::class)
@Config(qualifiers = AppTesting.TV)
class SignatureTest {

    /**
     * Header names every recorded request must carry with a non-empty value; sign is checked only
     * for presence here, not for its value.
     */
    private val headers = listOf(
        "x-platform", "x-device-id", "X-Requested-With", "x-timestamp", "x-device-model", "x-version",
        "x-bundle-id", "x-channel", "x-ui-mode", "x-system-version", "sign",
    )

    /** Every request as it leaves the app's own clients (after signing), with the envelope status the server answered. */
    private val sent = Collections.synchronizedList(mutableListOf<Pair<Request, Int?>>())

    /** When set, alters the request after the app signed it: a query value, or a form field. */
    @Volatile
    private var tamper = false

    /**
     * Added as a network interceptor so it sees each request after the app's own interceptors have
     * set the headers and sign, and can still alter it at that point.
     */
    private val watch = Interceptor { chain ->
        var request = chain.request()
        if (tamper) request = altered(request)
        val response = chain.proceed(request)
        // peekBody reads up to 64 KiB without consuming the body the app reads later. A body that
        // is not JSON, or has no status field, gives null instead of failing the call.
        val status = runCatching {
            JsonParser.parseString(response.peekBody(65536).string()).asJsonObject["status"].asInt
        }.getOrNull()
        sent += request to status
        response
    }

    private fun altered(r: Request): Request {
        val body = r.body()
        if (body is FormBody) {
            val form = FormBody.Builder()
            // Every value gets an x appended, so a=1 becomes a=1x; the field names stay the same
            // and only the signed values change.
            for (i in 0 until body.size()) form.add(body.name(i), body.value(i) + "x")
            val changed = form.build()
            // The request already carries a length for the shorter original body, so
            // Content-Length is set again from the rebuilt form.
            return r.newBuilder().post(changed).header("Content-Length", changed.contentLength().toString()).build()
        }
        val url = r.url().newBuilder()
        // Requests without a form body get each query value suffixed instead; a request with
        // neither is returned with its URL unchanged.
        for (name in r.url().queryParameterNames()) url.setQueryParameter(name, r.url().queryParameter(name) + "x")
        return r.newBuilder().url(url.build()).build()
    }

    private fun watchClient(client: BaseApiClient) {
        // Replaces the client's httpClient with a copy that keeps its existing interceptors and
        // adds watch. This must run before the app starts, so that start-up calls are recorded
        // too.
        client.httpClient = client.getHttpClient().newBuilder().addNetworkInterceptor(watch).build()
    }

    /** Request signing: each call the app makes from its start carries the headers and a sign the server accepts; a signed query or form value changed after signing is refused. */
    @Test
    fun callsAreSignedAndAlteredOnesRefused() {
        watchClient(ServerConfig.getInstance())
        watchClient(ApiConfig.getInstance())
        AppTesting.startToMain("alice@example.com")
        // Makes sure at least one recorded call had a query string, so signed query values really
        // went through the check below.
        assertTrue(sent.any { it.first.url().query() != null })
        for ((request, status) in sent) {
            for (name in headers) assertFalse("$name on ${request.url()}", request.header(name).isNullOrEmpty())
            // A null status (a response that is not JSON) passes; only the refusal code fails the
            // test.
            assertTrue("${request.url()} -> $status", status != 403001)
        }

        val api = ServerConfig.getInstance().api
        assertEquals(0, api.getVersion("official").blockingFirst().status)
        assertEquals(0, api.ping("[]").blockingFirst().status)
        // From here on, every call through either client is altered, so the same two calls that
        // succeeded above must now be refused.
        tamper = true
        assertEquals(403001, api.getVersion("official").blockingFirst().status)
        assertEquals(403001, api.ping("[]").blockingFirst().status)
    }
}

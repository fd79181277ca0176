package app.api2

import app.bean.VersionInfo
import app.model.LightNodeBean
import app.model2.AccountCheckLoginApiBean
import app.model2.AccountUserInfoApiBean
import app.model2.ConfigApiBean
import app.model2.InitApWrapApiBean
import app.model2.KeyNodeBean
import app.model2.LoginApiBean
import app.model2.NodeCategoryBean
import app.model2.NodeConfigBean
import app.model2.OrderApi
import app.model2.QrCodeApiBean
import app.model2.VpnProductApiBean
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The main API, reached through ServerConfig (base URL, SignatureInterceptor). Every answer is the
 * {status, msg, recordset} envelope; status 0 is success. Calls with arguments are form POSTs, so
 * the signer covers their fields; GET query values are signed too.
 */
interface ApiService {

    /** Node categories with their nodes; each node's ip is RSA-encrypted "host:port". */
    @GET("v2/node/list")
    fun getNodes(@Query("language") language: String): Observable<InitApWrapApiBean<List<NodeCategoryBean>>>

    @GET("v1/light_mode/list")
    fun getLightModes(@Query("language") language: String): Observable<InitApWrapApiBean<List<LightNodeBean?>?>>

    /** Reports measured delays, as the JSON text [{"delay":"<ms>","node_id":"<id>"}, ...]. */
    @FormUrlEncoded
    @POST("v2/node/ping")
    fun ping(@Field("data") data: String): Observable<InitApWrapApiBean<String>>

    /** Lets the server pick a node; delay is the same ping JSON as ping(), or empty. */
    @FormUrlEncoded
    @POST("v2/node/random")
    fun randomNode(
        @Field("type") type: Int,
        @Field("delay") delay: String,
        @Field("language") language: String
    ): Observable<InitApWrapApiBean<KeyNodeBean>>

    /** The tunnel profile of a node; mode is "smart" or "global", dns a comma-separated list. */
    @FormUrlEncoded
    @POST("v2/node/choose")
    fun chooseNode(
        @Field("node_id") nodeId: String,
        @Field("mode") mode: String,
        @Field("dns") dns: String
    ): Observable<InitApWrapApiBean<NodeConfigBean>>

    /** The tunnel profile of a light mode. */
    @FormUrlEncoded
    @POST("v1/light_mode/choose")
    fun chooseLightMode(
        @Field("dns") dns: String,
        @Field("mode_id") modeId: String
    ): Observable<InitApWrapApiBean<NodeConfigBean>>

    /** Products grouped by kind; the client shows the "1" entry. */
    @get:GET("v1/product/list")
    val products: Observable<InitApWrapApiBean<HashMap<String, List<VpnProductApiBean>>>>

    /** product_id, country_code, pay_type and optionally sub_pay_type. */
    @FormUrlEncoded
    @POST("v1/order/create")
    fun createOrder(@FieldMap params: Map<String, String>): Observable<InitApWrapApiBean<OrderApi>>

    /** recordset true once the order is paid. */
    @GET("v1/order/status")
    fun checkOrder(@Query("payment_id") paymentId: String): Observable<InitApWrapApiBean<Boolean>>

    /** Daily active report. */
    @POST("v1/user/active")
    fun keepAlive(): Observable<InitApWrapApiBean<String>>

    @GET("v1/app/version")
    fun getVersion(@Query("channel") channel: String): Observable<InitApWrapApiBean<VersionInfo>>

    @GET("api/config")
    fun getConfig(): Observable<InitApWrapApiBean<ConfigApiBean>>

    /** The v3 config object as JSON text; ConfigStore keeps and parses the raw string. */
    @GET("v3/config")
    fun getConfigV3(): Observable<InitApWrapApiBean<String>>

    /** A one-time key the password is hashed with before login or account deletion. */
    @GET("v1/account/hmac")
    fun getHmac(): Observable<InitApWrapApiBean<String>>

    /** type "mobile" or "email"; password as String.sign(hmac) computes it. */
    @FormUrlEncoded
    @POST("v1/account/login")
    fun login(
        @Field("type") type: String,
        @Field("account") account: String,
        @Field("password") password: String
    ): Observable<InitApWrapApiBean<LoginApiBean>>

    /** A QR login session; its JSON is what the QR code shows. */
    @POST("v1/account/qrcode")
    fun getQrCode(): Observable<InitApWrapApiBean<QrCodeApiBean>>

    /** Fails until another device approves the session, then carries the account token. */
    @GET("v1/account/qrcode/check")
    fun checkQrCode(
        @Query("id") id: String,
        @Query("token") token: String
    ): Observable<InitApWrapApiBean<AccountCheckLoginApiBean>>

    @GET("v1/account/info")
    fun getUserInfo(): Observable<InitApWrapApiBean<AccountUserInfoApiBean>>

    /**
     * The token is passed by the caller: the account is cleared right after the call is made, before
     * the request reaches SignatureInterceptor.
     */
    @POST("v1/account/logout")
    fun logout(@Header("Authorization") token: String): Observable<InitApWrapApiBean<String>>

    /** Deletes the account; password hashed like login. */
    @FormUrlEncoded
    @POST("v1/account/logoff")
    fun logoff(@Field("password") password: String): Observable<InitApWrapApiBean<String>>
}

/*
 * Adds shared device, version, channel and auth headers to each request passing through it, signs
 * the request, and watches for 401 replies. intercept fills one Request.Builder and builds a
 * request from it. It then passes both to signRequest, which reads four of those headers back,
 * merges them with the form or query parameters, and adds a hash header to that same builder. The
 * shared builder means the headers must be set before signRequest runs.
 */
package app.network.signing

import android.os.Build
import android.text.TextUtils
import app.account.AccountManager
import app.api2.ServerConfig
import app.netutil.HashUtil
import app.netutil.PackageUtils
import app.state.TypeHolder
import app.util.ChannelHelper
import app.util.DeviceInfo
import com.xc.vpn.free.tv.initap.App
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale
import java.util.TreeMap
import kotlin.text.Charsets
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/**
 * 请求签名拦截器
 * 
 * 自动为所有请求添加统一的请求头和签名，包括：
 * - 平台标识和设备信息
 * - 时间戳
 * - 应用版本和渠道信息
 * - 用户授权Token
 * - 签名（基于请求参数和密钥）
 * 
 * 同时处理401未授权响应，自动登出
 */
class SignatureInterceptor : Interceptor {

    /**
     * 拦截请求，添加签名和公共请求头
     * 
     * 添加的请求头：
     * - x-platform: 平台标识
     * - x-device-id: 设备ID
     * - x-timestamp: 时间戳
     * - x-device-model: 设备型号
     * - x-version: 应用版本号
     * - x-bundle-id: 应用包名
     * - x-channel: 渠道标识
     * - x-ui-mode: UI 模式
     * - x-system-version: 系统版本号
     * - Authorization: 用户授权Token
     * - sign: 签名
     * 
     * 处理401响应：自动登出用户并发送登出事件
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header() replaces any value the caller already set under the same name.
        val requestBuilder = request.newBuilder()
        
        // 添加公共请求头
        requestBuilder.header("x-platform", "tv") // default tv
            .header("x-device-id", DeviceInfo.getAndroidId(App.getAppContext()))
            .header("X-Requested-With", "XMLHttpRequest")
            .header("x-timestamp", (System.currentTimeMillis() / 1000).toString())
            .header("x-device-model", Build.BRAND + "|" + Build.MODEL)
            .header("x-version", "30")
            .header("x-bundle-id", PackageUtils.getAppPackageName(App.getAppContext()) ?: "")
            .header("x-channel", ChannelHelper.getChannel(App.getAppContext()))
            .header("x-ui-mode", App.getApp().uiMode)
            .header("x-system-version", Build.VERSION.SDK_INT.toString())

        // 添加用户授权Token
        val token = AccountManager.accountToken
        // A null or empty token means no Authorization header is sent, but the request is still
        // signed.
        if (!token.isNullOrEmpty()) {
            requestBuilder.header("Authorization", token)
        }
        
        // 生成并添加签名（基于已添加公共请求头的请求）
        val signedRequest = signRequest(requestBuilder.build(), requestBuilder)
        // The request was built only after every header above was set, because signRequest reads
        // x-timestamp, x-platform, x-device-id and x-device-model back with !! and would throw if
        // one were missing.
        val response = chain.proceed(signedRequest)
        
        // 处理401未授权响应，自动登出
        if (response.code() == 401 && AccountManager.hasAccountInfo()) {
            // The account is cleared only while hasAccountInfo() is true. The 401 response is
            // still returned to the caller unchanged.
            AccountManager.clearAccount()
            // TypeHolder(1) is the event that default EventBus subscribers receive for this
            // logout.
            EventBus.getDefault().post(TypeHolder(1))
        }
        return response
    }

    /**
     * 生成请求签名
     * 
     * 签名算法：
     * 1. 将请求参数和固定头部字段按key排序
     * 2. 拼接成 key=value& 的字符串（跳过空值）
     * 3. 末尾追加 sign=密钥
     * 4. 对字符串计算哈希并转为大写
     * 
     * 签名包含的参数：
     * - x-timestamp: 时间戳
     * - x-platform: 平台标识
     * - x-device-id: 设备ID
     * - x-device-model: 设备型号
     * - 请求参数（来自FormBody或Query）
     * 
     * @param request 原始请求
     * @param requestBuilder 请求构建器
     * @return 添加了签名头部的新请求
     */
    @Throws(UnsupportedEncodingException::class)
    fun signRequest(request: Request, requestBuilder: Request.Builder): Request {
        // A TreeMap keeps keys in natural String order, so the joined string does not depend on
        // insertion order.
        val paramMap: MutableMap<String, String> = TreeMap()
        
        // 添加必须参与签名的请求头
        paramMap["x-timestamp"] = request.headers().get("x-timestamp")!!
        // The header values go in first, so a form or query parameter with the same name
        // overwrites them in the signed string, while the header itself keeps its value.
        paramMap["x-platform"] = request.headers().get("x-platform")!!
        paramMap["x-device-id"] = request.headers().get("x-device-id")!!
        paramMap["x-device-model"] = request.headers().get("x-device-model")!!
        
        // 收集请求参数
        if (request.body() is FormBody) {
            val formBody = request.body() as FormBody
            val size = formBody.size()
            // Names and values are decoded from their encoded form. A repeated form name keeps
            // only its last value.
            for (i in 0 until size) {
                paramMap[URLDecoder.decode(formBody.encodedName(i),
                    Charsets.UTF_8.name())] = URLDecoder.decode(
                        formBody.encodedValue(i),
                        Charsets.UTF_8.name()
                )
            }
        } else {
            // URL中的查询参数
            val url = request.url()
            // Any body that is not a FormBody, including no body, is signed from the query only.
            // The body bytes never enter the signature.
            if (!TextUtils.isEmpty(url.encodedQuery())) {
                val paramSet = url.queryParameterNames()
                val itr = paramSet.iterator()
                val paramSize = paramSet.size
                for (i in 0 until paramSize) {
                    val key = itr.next()
                    val values = url.queryParameter(key)
                    // Query values that are empty or equal to the literal string null are left out
                    // of the map.
                    if (!TextUtils.isEmpty(values) && values != "null") {
                        paramMap[URLDecoder.decode(key,
                            Charsets.UTF_8.name())] = URLDecoder.decode(
                                values,
                                Charsets.UTF_8.name()
                        )
                    }
                }
            }
        }
        
        // 拼装字符串：key1=value1&key2=value2&...&sign=密钥
        val paramStringBuffer = StringBuffer()
        // For example, {a=1, x-device-id=d, x-device-model=B|M, x-platform=tv, x-timestamp=100}
        // joins to a=1&x-device-id=d&x-device-model=B|M&x-platform=tv&x-timestamp=100& before the
        // key part is added.
        for ((key, value) in paramMap) {
            // Empty values, such as an empty device id, are skipped instead of being written as
            // key=.
            if (value.isEmpty()) continue
            paramStringBuffer.append(key).append("=")
                .append(value).append("&")
        }
        // The key part is added last with no trailing &, even when the map contributes nothing.
        paramStringBuffer.append("sign=${ServerConfig.getInstance().signKey}")
        
        // 计算哈希并添加签名头
        requestBuilder.header("sign", HashUtil
            .hash(paramStringBuffer.toString()).uppercase(Locale.getDefault()))
        // The hash is uppercased with the default locale and set on the caller's builder, so the
        // returned request keeps every header that intercept set.
        return requestBuilder.build()
    }
}

/*
 * Loads a web page into an embedded AgentWeb view that fills the layout's container. The address
 * comes from the "url" intent extra, and the account token and device id are appended as query
 * parameters when a token exists. SpeedTestWebSettings turns off caching for every load. After
 * loading starts, a JsBridge object named "android" is exposed to the page.
 */
package com.xc.vpn.free.tv.initap.module.main.activity

import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.AccountManager
import app.databinding.SpeedTestBinding
import app.util.DeviceInfo
import bridge.JsBridge
import com.xc.vpn.free.tv.initap.App
import com.xc.vpn.free.tv.initap.R
import ui.BaseDataBindingActivity
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.WebViewClient

class SpeedTestActivity : BaseDataBindingActivity<SpeedTestBinding>() {
    var agentWeb: AgentWeb? = null

    override fun onViewReady() {
        super.onViewReady()
        val url: String? = getIntent().getStringExtra("url")
        val token = AccountManager.accountToken
        // When the token is null or empty, the extra is loaded unchanged; otherwise the three
        // parameters are appended to the extra as given, after a "?".
        val pageUrl: String? = if (!token.isNullOrEmpty()) {
            "$url?token=$token&x-platform=tv&x-device-id=${DeviceInfo.getDeviceId(App.getAppContext())}"
        } else {
            url
        }
        // The chain sizes the view to MATCH_PARENT in mDataBinding.container, applies
        // SpeedTestWebSettings and pageListener, and starts loading pageUrl. The returned instance
        // is stored so the JS interface below is attached to the same view.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(mDataBinding.container, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .setAgentWebWebSettings(SpeedTestWebSettings())
            .setWebViewClient(pageListener)
            .createAgentWeb()
            .ready()
            .go(pageUrl)
        // 向页面注入名为 android 的 JS 接口
        agentWeb?.getJsInterfaceHolder()?.addJavaObject("android", JsBridge(agentWeb, this))
    }

    /**
     * Keeps the defaults produced by super.toSetting and only replaces the cache mode, so each
     * page load bypasses the WebView cache; bindAgentWebSupport does nothing.
     */
    class SpeedTestWebSettings : AbsAgentWebSettings() {
        override fun bindAgentWebSupport(agentWeb: AgentWeb?) {
        }

        override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
            val agentWebSettings = super.toSetting(webView)
            // 2 即 LOAD_NO_CACHE，不使用缓存
            agentWebSettings.webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
            return agentWebSettings
        }
    }

    class SpeedTestPageListener : WebViewClient() {
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_speed_test
    }

    /**
     * Initialized when the activity is constructed, so it already exists when onViewReady passes
     * it to the builder.
     */
    val pageListener: WebViewClient = SpeedTestPageListener()

    override fun onViewCreated() {
        super.onViewCreated()

    }
}

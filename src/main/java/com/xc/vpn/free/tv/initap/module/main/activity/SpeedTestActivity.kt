package com.xc.vpn.free.tv.initap.module.main.activity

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
        val caUrl: String? = if (!token.isNullOrEmpty()) {
            "$url?token=$token&x-platform=tv&x-device-id=${DeviceInfo.getDeviceId(App.getAppContext())}"
        } else {
            url
        }
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(mDataBinding.container, ConstraintLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setAgentWebWebSettings(SpeedTestWebClient())
            .setWebViewClient(pageListener)
            .createAgentWeb()
            .ready()
            .go(caUrl)
        // 向页面注入名为 android 的 JS 接口
        agentWeb?.getJsInterfaceHolder()?.addJavaObject("android", JsBridge(agentWeb, this))
    }

    class SpeedTestWebClient : AbsAgentWebSettings() {
        override fun bindAgentWebSupport(agentWeb: AgentWeb?) {
        }

        override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
            val agentWebSettings = super.toSetting(webView)
            // 2 即 LOAD_NO_CACHE，不使用缓存
            agentWebSettings.webSettings.cacheMode = 2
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

    val pageListener: WebViewClient = SpeedTestPageListener()

    override fun onViewCreated() {
        super.onViewCreated()

    }
}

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
import wb.a_2
import wb.d_2
import wb.h1_2
import wb.u_2

class SpeedTestActivity : BaseDataBindingActivity<SpeedTestBinding>() {
    var agentWeb: d_2? = null

    override fun onViewReady() {
        super.onViewReady()
        val url: String? = getIntent().getStringExtra("url")
        val token = AccountManager.accountToken
        val caUrl: String? = if (token != null) {
            "$url?token=$token&x-platform=tv&x-device-id=${DeviceInfo.getDeviceId(App.Companion.onLoaded())}"
        } else {
            url
        }
        agentWeb = d_2.A(this)
            .n0(mDataBinding.container, ConstraintLayout.LayoutParams(-1, -1))
            .c()
            .h(SpeedTestWebClient())
            .r(pageListener)
            .e()
            .c()
            .b(caUrl)
        // 向页面注入名为 android 的 JS 接口
        agentWeb?.q()?.a("android", JsBridge(agentWeb, this))
    }

    class SpeedTestWebClient : a_2() {
        override fun g(agentWeb: d_2?) {
        }

        override fun c(webView: WebView?): u_2<*> {
            val agentWebSettings = super.c(webView)
            // 2 即 LOAD_NO_CACHE，不使用缓存
            agentWebSettings.d().cacheMode = 2
            return agentWebSettings
        }
    }

    class SpeedTestPageListener : h1_2() {
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_speed_test
    }

    val pageListener: h1_2 = SpeedTestPageListener()

    override fun onViewCreated() {
        super.onViewCreated()

    }
}

package com.xc.vpn.free.tv.initap.module.function

import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xc.vpn.free.tv.initap.R
import ui.BaseActivity
import wb.d_2
import wb.h1_2

class WebActivity : BaseActivity() {

    private var agentWeb: d_2? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The `!!` throws if the layout lacks web_parent_layout.
        val frameLayout = findViewById<ConstraintLayout>(R.id.web_parent_layout)
        // Null when the "url" extra was not supplied; it is passed on unchanged.
        val url = intent.getStringExtra("url")
        // Builds the web page inside the parent layout for the given url
        agentWeb = d_2.A(this).n0(
            frameLayout!!,
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
            .c()
            .r(webEventListener)
            .e()
            .c()
            .b(url)
    }

    override fun onBackPressed() {
        // When c() returns true, the back press is consumed and the activity stays open.
        if (!agentWeb!!.c()) {
            super.onBackPressed()
        }
    }

    /**
     * This is initialised with the instance, so it already exists when onViewCreated hands it to
     * the builder.
     */
    private val webEventListener: h1_2 = object : h1_2() {
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)

        }
    }
}

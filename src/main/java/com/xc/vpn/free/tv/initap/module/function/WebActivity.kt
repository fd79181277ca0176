/*
 * Shows the page from the "url" intent extra in a full-size AgentWeb view inside the parent
 * layout, using the default loading indicator and a custom WebViewClient. Back presses move
 * through the web history first and close the activity only when AgentWeb cannot go back.
 */
package com.xc.vpn.free.tv.initap.module.function

import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xc.vpn.free.tv.initap.R
import ui.BaseActivity
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient

class WebActivity : BaseActivity() {

    /**
     * Null until onViewCreated builds it; onBackPressed depends on that having already happened.
     */
    private var agentWeb: AgentWeb? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun onViewCreated() {
        super.onViewCreated()
        val parentLayout = findViewById<ConstraintLayout>(R.id.web_parent_layout)
        // The address comes from the "url" extra set by the intent that started this activity.
        val url = intent.getStringExtra("url")
        // Builds the web page inside the parent layout for the given url
        agentWeb = AgentWeb.with(this).setAgentWebParent(
            parentLayout!!,
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
            .useDefaultIndicator()
            .setWebViewClient(webEventListener)
            .createAgentWeb()
            .ready()
            .go(url)
    }

    override fun onBackPressed() {
        // When back() returns true, the back press is consumed and the activity stays open.
        if (!agentWeb!!.back()) {
            super.onBackPressed()
        }
    }

    /**
     * Overrides only onPageCommitVisible and just calls the superclass, so page handling stays at
     * the WebViewClient defaults.
     */
    private val webEventListener: WebViewClient = object : WebViewClient() {
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)

        }
    }
}

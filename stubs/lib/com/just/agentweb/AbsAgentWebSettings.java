/*
 * Stands in for AgentWeb's AbsAgentWebSettings (agentweb-core, not served here; see AgentWeb.java):
 * the base of the settings the app gives setAgentWebWebSettings. toSetting(webView) applies the
 * library's usual defaults (JavaScript and DOM storage on, default cache mode); subclasses may
 * change getWebSettings() after calling it. bindAgentWebSupport(agentWeb) is called once the
 * AgentWeb exists.
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    private WebSettings mWebSettings;
    protected AgentWeb mAgentWeb;

    public AbsAgentWebSettings() {
    }

    final void bindAgentWeb(AgentWeb agentWeb) {
        this.mAgentWeb = agentWeb;
        this.bindAgentWebSupport(agentWeb);
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(false);
        // Always LOAD_DEFAULT here; the library's settings switch to LOAD_CACHE_ELSE_NETWORK when
        // no network is up.
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setTextZoom(100);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }
}

/*
 * Stands in for AgentWeb's IAgentWebSettings (agentweb-core, not served here; see AgentWeb.java):
 * applies settings to a WebView and gives its WebSettings.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings<T extends WebSettings> {
    IAgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}

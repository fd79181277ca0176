/*
 * Stands in for AgentWeb's JsInterfaceHolder (com.github.Justson.AgentWeb:agentweb-core, not
 * served here; see AgentWeb.java): adds Java objects to the page as JavaScript interfaces.
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class JsInterfaceHolder {
    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    /** The page sees {@code object}'s @JavascriptInterface methods as window.{@code name}. */
    @SuppressLint("JavascriptInterface")
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }
}

/*
 * Stands in for AgentWeb's com.just.agentweb.WebViewClient (agentweb-core, not served here; see
 * AgentWeb.java). In the library it is a middleware chain over android.webkit.WebViewClient; the
 * app only overrides platform callbacks, so here it is the platform client itself.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}

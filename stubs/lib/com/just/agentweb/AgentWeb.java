/*
 * Stands in for AgentWeb (com.github.Justson.AgentWeb:agentweb-core, androidx flavour), the
 * WebView wrapper that WebActivity and SpeedTestActivity build their pages with. The library is
 * not served here, so this is a small working replacement over the platform android.webkit.WebView
 * with the real class and member names the app calls: with(activity) -> setAgentWebParent(parent,
 * layoutParams) -> useDefaultIndicator() -> setAgentWebWebSettings(settings) / setWebViewClient(client)
 * -> createAgentWeb() -> ready() -> go(url); back(); getJsInterfaceHolder().addJavaObject(name, obj).
 */
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {
    private final Activity activity;
    private final FrameLayout webParentLayout;
    private final WebView webView;
    private final ProgressBar indicator;
    private final IAgentWebSettings<?> agentWebSettings;
    private final WebViewClient webViewClient;
    private final JsInterfaceHolder jsInterfaceHolder;
    private boolean ready;

    private AgentWeb(CommonBuilder builder) {
        this.activity = builder.activity;
        this.webView = new WebView(activity);
        this.webParentLayout = new FrameLayout(activity);
        webParentLayout.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.useIndicator) {
            // The default indicator: a thin progress line along the top of the page.
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density + 0.5f);
            webParentLayout.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            indicator.setVisibility(View.GONE);
        } else {
            indicator = null;
        }
        builder.parent.addView(webParentLayout, builder.layoutParams);
        this.agentWebSettings = builder.agentWebSettings != null
                ? builder.agentWebSettings : new DefaultWebSettings();
        this.webViewClient = builder.webViewClient;
        this.jsInterfaceHolder = new JsInterfaceHolder(webView);
    }

    public static AgentBuilder with(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null .");
        }
        return new AgentBuilder(activity);
    }

    /** Applies the settings and the clients to the WebView (once). */
    private AgentWeb ready() {
        if (!ready) {
            ready = true;
            agentWebSettings.toSetting(webView);
            if (agentWebSettings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) agentWebSettings).bindAgentWeb(this);
            }
            // The app's client goes straight onto the WebView. The library puts its own
            // DefaultWebClient in front, which hands links such as tel:, mailto: and intent: to
            // other apps; those links are not handed on here.
            webView.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (indicator != null) {
                        indicator.setProgress(newProgress);
                        indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }
        return this;
    }

    private AgentWeb go(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            if (indicator != null) {
                indicator.setProgress(0);
                indicator.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /** Goes one page back in the web history; false when there is none (the caller may close). */
    public boolean back() {
        // This goes only by the web history. The library's back() first lets its event handler
        // leave a full-screen video view, and returns true for that, before it goes back a page.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            return new IndicatorBuilder(new CommonBuilder(activity, parent, lp));
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator() {
            builder.useIndicator = true;
            return builder;
        }
    }

    public static class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private IAgentWebSettings<?> agentWebSettings;
        private WebViewClient webViewClient;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings agentWebSettings) {
            this.agentWebSettings = agentWebSettings;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (parent == null) {
                throw new NullPointerException("ViewGroup is null,Please check your parameters .");
            }
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            agentWeb.ready();
            return this;
        }

        public AgentWeb go(String url) {
            return agentWeb.ready().go(url);
        }
    }

    /** AgentWeb's default settings (AgentWebSettingsImpl): nothing to bind. */
    private static final class DefaultWebSettings extends AbsAgentWebSettings {
        @Override
        protected void bindAgentWebSupport(AgentWeb agentWeb) {
        }
    }
}

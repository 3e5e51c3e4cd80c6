package app.ui.binding;

import android.webkit.WebView;

public final class WebViewBinding implements z1.a_2 {
    public final WebView webView;
    public final WebView secondaryWebView;

    /**
     * The second argument becomes secondaryWebView. No root view is kept.
     */
    public WebViewBinding(WebView webView, WebView webView2) {
        this.webView = webView;
        this.secondaryWebView = webView2;
    }
}

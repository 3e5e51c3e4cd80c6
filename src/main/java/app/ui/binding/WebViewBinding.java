/*
 * Holds two WebViews, the first of which is the root; with no bind() or inflate(), callers pass
 * both views to the constructor.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.webkit.WebView;

public final class WebViewBinding implements ViewBinding {
    public final WebView webView;
    public final WebView secondaryWebView;

    public WebViewBinding(WebView webView, WebView webView2) {
        this.webView = webView;
        this.secondaryWebView = webView2;
    }

    @Override
    public WebView getRoot() {
        return webView;
    }
}

/*
 * A WebView client that returns false for every URL request, so the WebView loads each link
 * itself.
 */
package app.account

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewClientImpl : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ) = false
}

/*
 * Binds a web view placed inside a NestedScrollView root; bind() requires the web view child and
 * otherwise fails with an exception naming it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;

import uk.co.tallevel.fli.palace.R;

public final class FragmentWebviewBinding implements ViewBinding {
    public final NestedScrollView scrollView;
    public final WebView webView;

    public FragmentWebviewBinding(NestedScrollView nestedScrollView, WebView webView2) {
        this.scrollView = nestedScrollView;
        this.webView = webView2;
    }

    public static FragmentWebviewBinding bind(View view) {
        WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.webView);
        if (webView != null) {
            // The root itself must be the NestedScrollView and is what getRoot() returns, while
            // webView is the child found by ID.
            return new FragmentWebviewBinding((NestedScrollView) view, webView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.webView)));
    }

    @Override
    public NestedScrollView getRoot() {
        return scrollView;
    }
}

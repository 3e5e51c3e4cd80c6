/*
 * Holds two views as untyped Objects plus a kind marker. The markers are 0 for a scroll view over
 * a FrameLayout, 2 for a scroll view over a WebView, 4 for two pagers, 5 for two buttons and 6 for
 * a LinearLayout with a LiveAnimationBinding. Only kind 0 has a bind factory. Callers must cast
 * first and second back to the types their kind implies.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import app.ui.LiveAnimationBinding;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class MultiViewBinding implements ViewBinding {
    public final Object first;
    // Identifies which constructor, and so which pair of view types, was used
    public final int kind;
    public final Object second;

    public MultiViewBinding(Button button, Button button2) {
        this.kind = 5;
        this.first = button;
        this.second = button2;
    }

    public static MultiViewBinding bind(View view) {
        // Searches the root for the lineups_match_container child, then casts the root itself to
        // NestedScrollView, which yields a kind 0 binding.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.lineups_match_container);
        if (frameLayout != null) {
            return new MultiViewBinding((NestedScrollView) view, frameLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.lineups_match_container)));
    }

    public MultiViewBinding(NestedScrollView nestedScrollView, FrameLayout frameLayout) {
        this.kind = 0;
        this.first = nestedScrollView;
        this.second = frameLayout;
    }

    public MultiViewBinding(ViewPager2 viewPager2, ViewPager2 viewPager22) {
        this.kind = 4;
        this.first = viewPager2;
        this.second = viewPager22;
    }

    public MultiViewBinding(LinearLayout linearLayout, LiveAnimationBinding liveAnimationBinding) {
        this.kind = 6;
        this.first = linearLayout;
        this.second = liveAnimationBinding;
    }

    public MultiViewBinding(NestedScrollView nestedScrollView, WebView webView) {
        this.kind = 2;
        this.first = nestedScrollView;
        this.second = webView;
    }

    @Override
    public View getRoot() {
        // Every constructor passes a View subclass as first, so this cast holds for each kind.
        // second is never used as the root.
        return (View) first;
    }
}

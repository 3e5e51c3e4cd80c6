/*
 * Typed access to the bridge_loading_block layout, binding only its FrameLayout root. inflate
 * creates the view detached, and bind wraps it with no child lookups that could fail.
 */
package app.relatedcontent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;

/**
 * View binding of layout bridge_loading_block (written by hand: the build generates no view bindings).
 */
public final class BridgeLoadingBlockBinding implements ViewBinding {
    public final FrameLayout root;

    public BridgeLoadingBlockBinding(FrameLayout root)  {
        this.root = root;
    }

    public static BridgeLoadingBlockBinding bind(View view) {
        // Any FrameLayout is accepted; other view types throw ClassCastException at the cast.
        return new BridgeLoadingBlockBinding((FrameLayout) view);
    }

    public static BridgeLoadingBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.bridge_loading_block, parent, false);
        // A true attachToParent requires a non-null parent, or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static BridgeLoadingBlockBinding inflate(LayoutInflater inflater) {
        // When no parent is given, the layout params on the root in XML are ignored.
        return inflate(inflater, null, false);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}

/*
 * Typed access to the bridge_button_block layout. inflate creates the view and hands it to bind,
 * which finds the required button below the root and wraps both. A missing button fails in bind,
 * with the id's resource name in the message.
 */
package app.relatedcontent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import uk.co.tallevel.fli.palace.R;

/**
 * View binding of layout bridge_button_block (written by hand: the build generates no view bindings).
 */
public final class BridgeButtonBlockBinding implements ViewBinding {
    public final FrameLayout root;
    public final MaterialButton buttonBlockButton;

    public BridgeButtonBlockBinding(FrameLayout root, MaterialButton buttonBlockButton)  {
        this.root = root;
        this.buttonBlockButton = buttonBlockButton;
    }

    public static BridgeButtonBlockBinding bind(View view) {
        MaterialButton buttonBlockButton = ViewBindings.findChildViewById(view, R.id.buttonBlockButton);
        // Failing here, rather than on first use, points straight at the layout that lacks the id.
        if (buttonBlockButton == null) throw missing(view, R.id.buttonBlockButton);
        // The root must be a FrameLayout; otherwise this cast throws.
        return new BridgeButtonBlockBinding((FrameLayout) view, buttonBlockButton);
    }

    public static BridgeButtonBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.bridge_button_block, parent, false);
        // A true attachToParent needs a non-null parent; otherwise the parent only supplies layout
        // params to the inflated root.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static BridgeButtonBlockBinding inflate(LayoutInflater inflater) {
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

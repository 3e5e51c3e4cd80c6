package app.ui.binding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the root LinearLayout for several layout variants; the variant number is kept but does not
 * change which view is returned.
 */
public final class LinearLayoutBinding implements ViewBinding {
    // Layout variant this binding was created for
    public final int kind;
    public final LinearLayout root;

    public LinearLayoutBinding(LinearLayout linearLayout, int kind) {
        this.kind = kind;
        // Both branches store the same view, so any kind value is accepted.
        if (kind != 1) {
            this.root = linearLayout;
            return;
        }
        this.root = linearLayout;
    }

    @Override
    public LinearLayout getRoot() {
        // Every variant uses the same root view
        switch (this.kind) {
            case 0:
                return this.root;
            default:
                return this.root;
        }
    }
}

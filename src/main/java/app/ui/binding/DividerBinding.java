/*
 * Wraps the root view of a divider row with an integer recording how the binding was made: 1 when
 * inflate created the view, 0 when bind wrapped an existing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class DividerBinding implements ViewBinding {
    // Layout variant this binding was created for
    public final int kind;
    public final View root;

    /**
     * The kind value is only recorded. Each branch stores the same view, so no value of kind
     * changes what root holds.
     */
    public DividerBinding(View view, int kind) {
        this.kind = kind;
        if (kind != 1) {
            if (kind != 2) {
                this.root = view;
                return;
            }
            this.root = view;
            return;
        }
        this.root = view;
    }

    /**
     * The layout is inflated without attaching, so the parent only supplies layout params.
     * Attaching is then done by addView, which needs a non-null viewGroup whenever attachToParent
     * is true.
     */
    public static DividerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.item_more_divider, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        Objects.requireNonNull(inflate, "rootView");
        return new DividerBinding(inflate, 1);
    }

    /**
     * Wraps an already inflated view without searching for children. A null view fails at
     * requireNonNull with the message "rootView".
     */
    public static DividerBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        return new DividerBinding(view, 0);
    }

    @Override
    public View getRoot() {
        // Every variant uses the same root view
        switch (this.kind) {
            case 0:
                return this.root;
            case 1:
                return this.root;
            default:
                return this.root;
        }
    }
}

/*
 * Binds a layout whose root is the MaterialButton itself, so getRoot and btSelected are the same
 * view.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/** View binding of item_filter_option: the row is the button itself. */
public final class BtViewBinding implements ViewBinding {
    public final MaterialButton btSelected;

    private BtViewBinding(MaterialButton btSelected) {
        this.btSelected = btSelected;
    }

    @Override
    public MaterialButton getRoot() {
        return btSelected;
    }

    public static BtViewBinding bind(View rootView) {
        // A null view fails here with the message "rootView"; a view of another class fails on the
        // cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new BtViewBinding((MaterialButton) rootView);
    }
}

/*
 * Binds a menu layout whose root is itself the RecyclerView, so no child lookups are made.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import uk.co.tallevel.fli.palace.R;

public final class GenericMenuBinding implements ViewBinding {
    public final RecyclerView recyclerView;

    public GenericMenuBinding(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static GenericMenuBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        // A root of any other type fails this cast with ClassCastException.
        return new GenericMenuBinding((RecyclerView) view);
    }

    public static GenericMenuBinding inflate(LayoutInflater layoutInflater) {
        // Inflated with no parent and not attached, so the caller must add the returned root to a
        // view tree itself.
        return bind(layoutInflater.inflate(R.layout.fragment_generic_menu, null, false));
    }

    @Override
    public RecyclerView getRoot() {
        return recyclerView;
    }
}

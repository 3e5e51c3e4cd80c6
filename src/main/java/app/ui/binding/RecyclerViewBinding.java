/*
 * Wraps a view that is itself a RecyclerView, with no children to look up. bind rejects null with
 * a NullPointerException mentioning rootView and throws ClassCastException for any other view
 * type.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class RecyclerViewBinding implements ViewBinding {
    public final RecyclerView recyclerView;

    public RecyclerViewBinding(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        return new RecyclerViewBinding((RecyclerView) view);
    }

    @Override
    public RecyclerView getRoot() {
        return recyclerView;
    }
}

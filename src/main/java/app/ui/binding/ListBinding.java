/*
 * Binds a layout holding a RecyclerView under a LinearLayout root; bind() fails with an exception
 * naming the recycler if it is missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.tallevel.fli.palace.R;

public final class ListBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    public final LinearLayout root;

    public ListBinding(LinearLayout linearLayout, RecyclerView recyclerView) {
        this.root = linearLayout;
        this.recyclerView = recyclerView;
    }

    public static ListBinding bind(View view) {
        int id = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            // The root must be a LinearLayout, so a layout with any other root type throws
            // ClassCastException here.
            return new ListBinding((LinearLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import sharedui.GenericStateBinding;

import uk.co.tallevel.fli.palace.R;

public final class GenericStateListBinding implements z1.a_2 {
    public final FrameLayout root;
    public final GenericStateBinding genericState;
    public final RecyclerView recyclerView;

    public GenericStateListBinding(FrameLayout frameLayout, GenericStateBinding genericStateBinding, RecyclerView recyclerView) {
        this.root = frameLayout;
        this.genericState = genericStateBinding;
        this.recyclerView = recyclerView;
    }

    /**
     * Looks up the required children in order and throws a NullPointerException naming the first
     * missing ID. The root must be a FrameLayout.
     */
    public static GenericStateListBinding bind(View view) {
        int id = R.ViewIds.genericStateView;
        View findViewByIdRecursive = g.a_2.e(view, id);
        if (findViewByIdRecursive != null) {
            GenericStateBinding bind = GenericStateBinding.bind(findViewByIdRecursive);
            int recyclerViewId = R.ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) g.a_2.e(view, recyclerViewId);
            if (recyclerView != null) {
                return new GenericStateListBinding((FrameLayout) view, bind, recyclerView);
            }
            // Points the message at the RecyclerView ID, since the generic state view was found.
            id = recyclerViewId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

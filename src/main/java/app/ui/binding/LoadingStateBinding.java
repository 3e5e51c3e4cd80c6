package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import sharedui.GenericStateBinding;

import uk.co.tallevel.fli.palace.R;

public final class LoadingStateBinding implements z1.a_2 {
    public final GenericStateBinding genericState;
    public final ProgressBar loadingIndicator;
    public final RecyclerView recyclerView;
    public final FrameLayout root;

    public LoadingStateBinding(FrameLayout frameLayout, GenericStateBinding genericStateBinding, ProgressBar progressBar, RecyclerView recyclerView) {
        this.root = frameLayout;
        this.genericState = genericStateBinding;
        this.loadingIndicator = progressBar;
        this.recyclerView = recyclerView;
    }

    /**
     * Requires genericStateView, loadingIndicator and recyclerView in that order, and the first
     * missing ID is named in the NullPointerException. The generic state binding is created before
     * the remaining lookups, and the root must be a FrameLayout.
     */
    public static LoadingStateBinding bind(View view) {
        int id = R.ViewIds.genericStateView;
        View findViewByIdRecursive = g.a_2.e(view, id);
        if (findViewByIdRecursive != null) {
            GenericStateBinding bind = GenericStateBinding.bind(findViewByIdRecursive);
            id = R.ViewIds.loadingIndicator;
            ProgressBar progressBar = (ProgressBar) g.a_2.e(view, id);
            if (progressBar != null) {
                id = R.ViewIds.recyclerView;
                RecyclerView recyclerView = (RecyclerView) g.a_2.e(view, id);
                if (recyclerView != null) {
                    return new LoadingStateBinding((FrameLayout) view, bind, progressBar, recyclerView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

/*
 * Binds a list screen with three children under a FrameLayout root: a generic-state view, a
 * loading indicator and a RecyclerView. bind() looks them up in that order, wraps the
 * generic-state view in its own binding, and throws an exception naming the first missing ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.GenericStateBinding;

import uk.co.tallevel.fli.palace.R;

public final class LoadingStateBinding implements ViewBinding {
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

    public static LoadingStateBinding bind(View view) {
        int id = R.id.genericStateView;
        View findViewByIdRecursive = ViewBindings.findChildViewById(view, id);
        if (findViewByIdRecursive != null) {
            // Built before the remaining lookups, so a failure inside the nested binding surfaces
            // before the indicator or recycler is checked.
            GenericStateBinding bind = GenericStateBinding.bind(findViewByIdRecursive);
            id = R.id.loadingIndicator;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    // A root that is not a FrameLayout throws ClassCastException here, even after
                    // all three children were found.
                    return new LoadingStateBinding((FrameLayout) view, bind, progressBar, recyclerView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}

/*
 * bind looks up five required children by id in a fixed order and stops at the first one missing.
 * It then casts each to its field's type and wraps the empty-state child in a GenericStateBinding.
 * The view passed in becomes the root, and getRoot() returns it typed as a FrameLayout.
 */
package uk.co.tallevel.fli.palace.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.GenericStateBinding;
import uk.co.tallevel.fli.palace.R;

/** fragment_videos (the Club TV list, app.videos.VideosFragment): the views its fragment and renderers use. */
public final class FragmentVideosBinding implements ViewBinding {
    public final FrameLayout root;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    public final TextView errorTextView;
    public final GenericStateBinding emptyState;
    public final View snackbarAnchor;

    private FragmentVideosBinding(FrameLayout root, SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView,
            TextView errorTextView, GenericStateBinding emptyState, View snackbarAnchor) {
        this.root = root;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.errorTextView = errorTextView;
        this.emptyState = emptyState;
        this.snackbarAnchor = snackbarAnchor;
    }

    public static FragmentVideosBinding bind(View view) {
        // views[0] to views[4] are unpacked below in the order of these ids, so adding or moving
        // an id means changing both places.
        int[] ids = {R.id.swipeRefresh, R.id.recyclerView, R.id.errorTextView, R.id.emptyState, R.id.snackbarAnchor};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            // If, say, errorTextView is missing, bind throws for index 2 with that id's resource
            // name and never looks for emptyState or snackbarAnchor.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // A view of another class under one of these ids, or a root that is not a FrameLayout,
        // throws ClassCastException here.
        return new FragmentVideosBinding((FrameLayout) view, (SwipeRefreshLayout) views[0], (RecyclerView) views[1],
                (TextView) views[2], GenericStateBinding.bind(views[3]), views[4]);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}

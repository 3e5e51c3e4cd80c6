package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.tallevel.fli.palace.R;

public final class LoadingListBinding2 implements z1.a_2 {
    public final ProgressBar loadingIndicator;
    public final RecyclerView recyclerView;
    public final ConstraintLayout root;

    public LoadingListBinding2(ConstraintLayout constraintLayout, ProgressBar progressBar, RecyclerView recyclerView) {
        this.root = constraintLayout;
        this.loadingIndicator = progressBar;
        this.recyclerView = recyclerView;
    }

    /**
     * Requires the progress bar and then the RecyclerView. The first missing one is named in the
     * thrown message, and the root must be a ConstraintLayout.
     */
    public static LoadingListBinding2 bind(View view) {
        int id = R.ViewIds.loadingIndicator;
        ProgressBar progressBar = (ProgressBar) g.a_2.e(view, id);
        if (progressBar != null) {
            // id is reassigned before the lookup, so a missing RecyclerView is reported rather
            // than the progress bar.
            id = R.ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) g.a_2.e(view, id);
            if (recyclerView != null) {
                return new LoadingListBinding2((ConstraintLayout) view, progressBar, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

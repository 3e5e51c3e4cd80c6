/*
 * Collects the generic state view, loading progress bar, LinearLayout container and RecyclerView
 * of a ConstraintLayout root into typed fields. bind checks them in that order and binds the state
 * view through GenericStateBinding at once. It throws NullPointerException naming the first ID it
 * could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import app.ui.GenericStateBinding;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class ListStateBinding implements ViewBinding {
    public final GenericStateBinding genericState;
    public final ProgressBar loadingIndicator;
    public final LinearLayout pcbContainer;
    public final RecyclerView recyclerView;
    public final ConstraintLayout root;

    public ListStateBinding(ConstraintLayout constraintLayout, GenericStateBinding genericStateBinding, ProgressBar progressBar, LinearLayout linearLayout, RecyclerView recyclerView) {
        this.root = constraintLayout;
        this.genericState = genericStateBinding;
        this.loadingIndicator = progressBar;
        this.pcbContainer = linearLayout;
        this.recyclerView = recyclerView;
    }

    public static ListStateBinding bind(View view) {
        // Holds the ID of the lookup in progress. If genericStateView and loadingIndicator exist
        // but pcbContainer does not, it stays at R.id.pcbContainer and recyclerView is never
        // searched.
        int missingId = R.id.genericStateView;
        View genericStateView = ViewBindings.findChildViewById(view, R.id.genericStateView);
        if (genericStateView != null) {
            GenericStateBinding genericState = GenericStateBinding.bind(genericStateView);
            missingId = R.id.loadingIndicator;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loadingIndicator);
            if (progressBar != null) {
                missingId = R.id.pcbContainer;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.pcbContainer);
                if (linearLayout != null) {
                    missingId = R.id.recyclerView;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
                    if (recyclerView != null) {
                        // The root is cast last, so it must be a ConstraintLayout only once all
                        // four children have been found.
                        return new ListStateBinding((ConstraintLayout) view, genericState, progressBar, linearLayout, recyclerView);
                    }
                }
            }
        }
        // Shared exit for every failed check, naming missingId by its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

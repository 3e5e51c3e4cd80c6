/*
 * Binds the fragment_tickets_landing layout: a loading indicator and a RecyclerView under a
 * ConstraintLayout root. inflate() builds the view, attaches it when asked, and then calls bind().
 * bind() checks the indicator first, then the recycler.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.tallevel.fli.palace.R;

public final class LoadingListBinding2 implements ViewBinding {
    public final ProgressBar loadingIndicator;
    public final RecyclerView recyclerView;
    public final ConstraintLayout root;

    public LoadingListBinding2(ConstraintLayout constraintLayout, ProgressBar progressBar, RecyclerView recyclerView) {
        this.root = constraintLayout;
        this.loadingIndicator = progressBar;
        this.recyclerView = recyclerView;
    }

    public static LoadingListBinding2 bind(View view) {
        // id follows each lookup, so the exception below names the first view not found.
        int id = R.id.loadingIndicator;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                // A root that is not a ConstraintLayout throws ClassCastException here, after both
                // children were found.
                return new LoadingListBinding2((ConstraintLayout) view, progressBar, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }


    public static LoadingListBinding2 inflate(LayoutInflater inflater) {
        // Short form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static LoadingListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters. The view is added afterwards when
        // attachToParent is true, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_tickets_landing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

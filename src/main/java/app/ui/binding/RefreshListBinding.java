/*
 * Binds the same pull-to-refresh arrangement as HomeBinding, but finds its list under
 * R.id.recyclerView. It also adds inflate factories that create the view tree from the
 * fragment_memberships layout and then run bind over it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import app.ui.GenericStateBinding;
import uk.co.tallevel.fli.palace.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

public final class RefreshListBinding implements ViewBinding {
    public final TextView errorText;
    public final GenericStateBinding genericState;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout root;
    public final View snackBarAnchor;
    public final SwipeRefreshLayout refreshLayout;

    public RefreshListBinding(SwipeRefreshLayout swipeRefreshLayout, TextView textView, GenericStateBinding genericStateBinding, RecyclerView recyclerView, View view, SwipeRefreshLayout swipeRefreshLayout2) {
        this.root = swipeRefreshLayout;
        this.errorText = textView;
        this.genericState = genericStateBinding;
        this.recyclerView = recyclerView;
        this.snackBarAnchor = view;
        this.refreshLayout = swipeRefreshLayout2;
    }

    public static RefreshListBinding bind(View view) {
        // Holds the ID under search. For example, with errorTextView and genericStateView present
        // but no recyclerView, the exception names R.id.recyclerView.
        int missingId = R.id.errorTextView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.errorTextView);
        if (textView != null) {
            missingId = R.id.genericStateView;
            View genericStateView = ViewBindings.findChildViewById(view, R.id.genericStateView);
            if (genericStateView != null) {
                GenericStateBinding genericState = GenericStateBinding.bind(genericStateView);
                missingId = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
                if (recyclerView != null) {
                    missingId = R.id.snackBarAnchor;
                    View snackBarAnchor = ViewBindings.findChildViewById(view, R.id.snackBarAnchor);
                    if (snackBarAnchor != null) {
                        // The root view also serves as the refresh layout
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view;
                        return new RefreshListBinding(swipeRefreshLayout, textView, genericState, recyclerView, snackBarAnchor, swipeRefreshLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }


    /**
     * Shorthand with no parent. The inflated view gets no parent-derived layout params and is
     * never attached.
     */
    public static RefreshListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached even when attachToParent is true. That way the view passed
        // to bind is the layout's own root, not the parent that LayoutInflater returns when it
        // attaches the view itself.
        View root = inflater.inflate(R.layout.fragment_memberships, parent, false);
        if (attachToParent) {
            // parent must be non-null here. Calling with attachToParent true and a null parent
            // ends in NullPointerException from addView.
            parent.addView(root);
        }
        // Returns whatever bind builds, so the same missing-view NullPointerException applies to
        // freshly inflated layouts.
        return bind(root);
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return root;
    }
}

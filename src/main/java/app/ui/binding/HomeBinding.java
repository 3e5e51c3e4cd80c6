/*
 * Binds a pull-to-refresh screen under a SwipeRefreshLayout root: an error text, a generic state
 * view, a list and an anchor view for snack bars. bind looks the children up in that order and
 * binds the generic state child through GenericStateBinding. If a child is missing, it throws
 * NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import app.ui.GenericStateBinding;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class HomeBinding implements ViewBinding {
    public final TextView errorText;
    public final GenericStateBinding genericState;
    public final RecyclerView homeRecyclerView;
    public final SwipeRefreshLayout root;
    public final View snackBarAnchor;
    /**
     * bind passes the root object here, so refreshLayout == root holds for every bound instance. A
     * direct constructor call may pass two different layouts.
     */
    public final SwipeRefreshLayout refreshLayout;

    public HomeBinding(SwipeRefreshLayout swipeRefreshLayout, TextView textView, GenericStateBinding genericStateBinding, RecyclerView recyclerView, View view, SwipeRefreshLayout swipeRefreshLayout2) {
        this.root = swipeRefreshLayout;
        this.errorText = textView;
        this.genericState = genericStateBinding;
        this.homeRecyclerView = recyclerView;
        this.snackBarAnchor = view;
        this.refreshLayout = swipeRefreshLayout2;
    }

    public static HomeBinding bind(View view) {
        // Holds the ID about to be searched, so the exception names the first one not found. For
        // example, it names R.id.homeRecyclerView when the text and state views exist but the list
        // does not.
        int missingId = R.id.errorTextView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.errorTextView);
        if (textView != null) {
            missingId = R.id.genericStateView;
            View genericStateView = ViewBindings.findChildViewById(view, R.id.genericStateView);
            if (genericStateView != null) {
                // Bound immediately, before the list and anchor are searched. Any exception from
                // GenericStateBinding.bind surfaces from here.
                GenericStateBinding genericState = GenericStateBinding.bind(genericStateView);
                missingId = R.id.homeRecyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.homeRecyclerView);
                if (recyclerView != null) {
                    missingId = R.id.snackBarAnchor;
                    View snackBarAnchor = ViewBindings.findChildViewById(view, R.id.snackBarAnchor);
                    if (snackBarAnchor != null) {
                        // The root view also serves as the refresh layout
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view;
                        return new HomeBinding(swipeRefreshLayout, textView, genericState, recyclerView, snackBarAnchor, swipeRefreshLayout);
                    }
                }
            }
        }
        // Common exit for all failed checks, using the resource name of missingId in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return root;
    }
}

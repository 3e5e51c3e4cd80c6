/*
 * Binds a pull-to-refresh list layout that also holds an error text, a shared generic-state view
 * and a snack bar anchor. bind() finds each required child under the root in a fixed order, wraps
 * the generic-state view in its own binding and builds the holder. The first missing view aborts
 * with an exception.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.GenericStateBinding;

import uk.co.tallevel.fli.palace.R;

public final class ErrorStateListBinding implements ViewBinding {
    public final TextView errorText;
    public final GenericStateBinding genericState;
    public final RecyclerView recyclerView;
    public final View snackBarAnchor;
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Same object as swipeRefreshLayout, since bind() passes the root for both.
     */
    public final SwipeRefreshLayout rootLayout;

    public ErrorStateListBinding(SwipeRefreshLayout swipeRefreshLayout2, TextView textView, GenericStateBinding genericStateBinding, RecyclerView recyclerView, View view, SwipeRefreshLayout swipeRefreshLayout3) {
        this.swipeRefreshLayout = swipeRefreshLayout2;
        this.errorText = textView;
        this.genericState = genericStateBinding;
        this.recyclerView = recyclerView;
        this.snackBarAnchor = view;
        this.rootLayout = swipeRefreshLayout3;
    }

    /**
     * id always holds the ID being looked up, so when a lookup returns null the throw below names
     * that exact resource.
     */
    public static ErrorStateListBinding bind(View view) {
        int id = R.id.errorTextView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.genericStateView;
            View findViewByIdRecursive = ViewBindings.findChildViewById(view, id);
            if (findViewByIdRecursive != null) {
                // Nested binding of the generic-state child; a failure inside it propagates before
                // the recycler view is looked up.
                GenericStateBinding bind = GenericStateBinding.bind(findViewByIdRecursive);
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = R.id.snackBarAnchor;
                    View findViewByIdRecursive2 = ViewBindings.findChildViewById(view, id);
                    if (findViewByIdRecursive2 != null) {
                        // The root view is both the swipe layout and the root
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view;
                        // If the root is not a SwipeRefreshLayout, the cast above throws
                        // ClassCastException instead of the missing-view error.
                        return new ErrorStateListBinding(swipeRefreshLayout, textView, bind, recyclerView, findViewByIdRecursive2, swipeRefreshLayout);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootLayout;
    }
}

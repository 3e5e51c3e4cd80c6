/*
 * Binds the fragment_polls layout: a generic-state view and a RecyclerView under a FrameLayout
 * root. Both inflate() overloads inflate that layout, attach it when asked, and call bind().
 * bind() looks up both children and throws an exception naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.GenericStateBinding;

import uk.co.tallevel.fli.palace.R;

public final class GenericStateListBinding implements ViewBinding {
    public final FrameLayout root;
    public final GenericStateBinding genericState;
    public final RecyclerView recyclerView;

    public GenericStateListBinding(FrameLayout frameLayout, GenericStateBinding genericStateBinding, RecyclerView recyclerView) {
        this.root = frameLayout;
        this.genericState = genericStateBinding;
        this.recyclerView = recyclerView;
    }

    public static GenericStateListBinding bind(View view) {
        int id = R.id.genericStateView;
        View findViewByIdRecursive = ViewBindings.findChildViewById(view, id);
        if (findViewByIdRecursive != null) {
            GenericStateBinding bind = GenericStateBinding.bind(findViewByIdRecursive);
            // Kept in its own variable; id switches to it only after the recycler lookup fails, so
            // the message names the recycler rather than the generic-state view.
            int recyclerViewId = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, recyclerViewId);
            if (recyclerView != null) {
                return new GenericStateListBinding((FrameLayout) view, bind, recyclerView);
            }
            id = recyclerViewId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }


    public static GenericStateListBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching, so the XML root's layout parameters are not resolved against
        // any parent.
        return inflate(inflater, null, false);
    }

    public static GenericStateListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false and added by hand below; when attachToParent is true,
        // parent must not be null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_polls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}

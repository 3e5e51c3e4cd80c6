/*
 * Typed access to the bridge_feed_block layout. inflate creates the LinearLayout and passes it to
 * bind, which looks up the feed RecyclerView and its title below the root and stops with an error
 * as soon as either is absent.
 */
package app.relatedcontent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;

/**
 * View binding of layout bridge_feed_block (written by hand: the build generates no view bindings).
 */
public final class BridgeFeedBlockBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView feedRecycler;
    public final TextView feedTitle;

    public BridgeFeedBlockBinding(LinearLayout root, RecyclerView feedRecycler, TextView feedTitle)  {
        this.root = root;
        this.feedRecycler = feedRecycler;
        this.feedTitle = feedTitle;
    }

    public static BridgeFeedBlockBinding bind(View view) {
        // The recycler is checked first, so when both ids are absent the error names feedRecycler.
        RecyclerView feedRecycler = ViewBindings.findChildViewById(view, R.id.feedRecycler);
        if (feedRecycler == null) throw missing(view, R.id.feedRecycler);
        TextView feedTitle = ViewBindings.findChildViewById(view, R.id.feedTitle);
        if (feedTitle == null) throw missing(view, R.id.feedTitle);
        // The root must be a LinearLayout; any other view type throws ClassCastException.
        return new BridgeFeedBlockBinding((LinearLayout) view, feedRecycler, feedTitle);
    }

    public static BridgeFeedBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.bridge_feed_block, parent, false);
        // A true attachToParent needs a non-null parent; otherwise the parent only gives the root
        // its layout params.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static BridgeFeedBlockBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root's layout params from XML are dropped.
        return inflate(inflater, null, false);
    }

    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

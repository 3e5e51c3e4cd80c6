/*
 * Gives typed access to the related-content block's recycler and title. Inflating never attaches
 * through the inflater; the optional addView comes before bind. bind fails with a
 * NullPointerException naming the first child it cannot find, and it casts the root to
 * LinearLayout, so the layout must have one at its top.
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
 * View binding of layout bridge_related_content_block (written by hand: the build generates no view bindings).
 */
public final class RelatedContentBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView relatedContentRecycler;
    public final TextView relatedContentTitle;

    public RelatedContentBinding(LinearLayout root, RecyclerView relatedContentRecycler, TextView relatedContentTitle)  {
        this.root = root;
        this.relatedContentRecycler = relatedContentRecycler;
        this.relatedContentTitle = relatedContentTitle;
    }

    /**
     * The recycler is looked up before the title, so a layout missing both reports
     * relatedContentRecycler.
     */
    public static RelatedContentBinding bind(View view) {
        RecyclerView relatedContentRecycler = ViewBindings.findChildViewById(view, R.id.relatedContentRecycler);
        if (relatedContentRecycler == null) throw missing(view, R.id.relatedContentRecycler);
        TextView relatedContentTitle = ViewBindings.findChildViewById(view, R.id.relatedContentTitle);
        if (relatedContentTitle == null) throw missing(view, R.id.relatedContentTitle);
        return new RelatedContentBinding((LinearLayout) view, relatedContentRecycler, relatedContentTitle);
    }

    public static RelatedContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by hand after inflating, so the view handed to bind is always
        // the block itself and never the parent.
        View view = inflater.inflate(R.layout.bridge_related_content_block, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /**
     * Without a parent the block is detached and has no container layout params until a caller
     * adds it.
     */
    public static RelatedContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The message names the id by its full resource name.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

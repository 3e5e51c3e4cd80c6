/*
 * Binds the feed item layout. bind checks that every required child exists and has the expected
 * type before it builds the holder. The inflate overloads create the layout first and then pass it
 * to bind. The constructor takes the views as they are given, so bind is the only path that
 * validates them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;

/**
 * View binding of layout bridge_feed_item (written by hand: the build generates no view bindings).
 */
public final class BridgeFeedItemBinding implements ViewBinding {
    /**
     * All fields are final and are set once by the constructor.
     */
    public final ConstraintLayout root;
    public final View feedImageGradient;
    public final TextView feedItemCategory;
    public final TextView feedItemDate;
    public final ImageView feedItemImage;
    public final ProgressBar feedItemProgress;
    public final TextView feedItemTitle;
    public final ImageView feedVideoPlayIcon;

    public BridgeFeedItemBinding(ConstraintLayout root, View feedImageGradient, TextView feedItemCategory, TextView feedItemDate, ImageView feedItemImage, ProgressBar feedItemProgress, TextView feedItemTitle, ImageView feedVideoPlayIcon)  {
        this.root = root;
        this.feedImageGradient = feedImageGradient;
        this.feedItemCategory = feedItemCategory;
        this.feedItemDate = feedItemDate;
        this.feedItemImage = feedItemImage;
        this.feedItemProgress = feedItemProgress;
        this.feedItemTitle = feedItemTitle;
        this.feedVideoPlayIcon = feedVideoPlayIcon;
    }

    public static BridgeFeedItemBinding bind(View view) {
        // findChildViewById searches below the root, never the root itself, and returns null when
        // the id is absent. The checks run in field order, so only the first absent view is
        // reported.
        View feedImageGradient = ViewBindings.findChildViewById(view, R.id.feedImageGradient);
        if (feedImageGradient == null) throw missing(view, R.id.feedImageGradient);
        TextView feedItemCategory = ViewBindings.findChildViewById(view, R.id.feedItemCategory);
        if (feedItemCategory == null) throw missing(view, R.id.feedItemCategory);
        TextView feedItemDate = ViewBindings.findChildViewById(view, R.id.feedItemDate);
        if (feedItemDate == null) throw missing(view, R.id.feedItemDate);
        ImageView feedItemImage = ViewBindings.findChildViewById(view, R.id.feedItemImage);
        if (feedItemImage == null) throw missing(view, R.id.feedItemImage);
        ProgressBar feedItemProgress = ViewBindings.findChildViewById(view, R.id.feedItemProgress);
        if (feedItemProgress == null) throw missing(view, R.id.feedItemProgress);
        TextView feedItemTitle = ViewBindings.findChildViewById(view, R.id.feedItemTitle);
        if (feedItemTitle == null) throw missing(view, R.id.feedItemTitle);
        ImageView feedVideoPlayIcon = ViewBindings.findChildViewById(view, R.id.feedVideoPlayIcon);
        if (feedVideoPlayIcon == null) throw missing(view, R.id.feedVideoPlayIcon);
        // A child of the wrong type throws ClassCastException at its assignment above. A root that
        // is not a ConstraintLayout fails here, only after all the children were found.
        return new BridgeFeedItemBinding((ConstraintLayout) view, feedImageGradient, feedItemCategory, feedItemDate, feedItemImage, feedItemProgress, feedItemTitle, feedVideoPlayIcon);
    }

    public static BridgeFeedItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done by hand on the next line,
        // and attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.bridge_feed_item, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static BridgeFeedItemBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from its own attributes and stays
        // detached.
        return inflate(inflater, null, false);
    }

    private static NullPointerException missing(View view, int id) {
        // The message carries the id's full resource name, ending in id/ and the view's id, so the
        // crash names the view that is absent.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the same root that the public root field holds.
        return root;
    }
}

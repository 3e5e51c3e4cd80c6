/*
 * Binds a related-content card: its ConstraintLayout root plus image, gradient, category, date,
 * title, progress bar and video play icon. bind looks up each view under the root and stops at the
 * first missing one with a NullPointerException naming its id. inflate creates the card's view and
 * passes it to bind. The fields are public and final, set once by the constructor, and getRoot
 * returns the root it was given.
 */
package app.databinding;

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
 * View binding of layout bridge_related_content_item (written by hand: the build generates no view bindings).
 */
public final class RelatedContentItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View relatedContentImageGradient;
    public final TextView relatedContentItemCategory;
    public final TextView relatedContentItemDate;
    public final ImageView relatedContentItemImage;
    public final ProgressBar relatedContentItemProgress;
    public final TextView relatedContentItemTitle;
    public final ImageView relatedContentVideoPlayIcon;

    /**
     * Stores the views as passed, without checks; only bind verifies them.
     */
    public RelatedContentItemBinding(ConstraintLayout root, View relatedContentImageGradient, TextView relatedContentItemCategory, TextView relatedContentItemDate, ImageView relatedContentItemImage, ProgressBar relatedContentItemProgress, TextView relatedContentItemTitle, ImageView relatedContentVideoPlayIcon)  {
        this.root = root;
        this.relatedContentImageGradient = relatedContentImageGradient;
        this.relatedContentItemCategory = relatedContentItemCategory;
        this.relatedContentItemDate = relatedContentItemDate;
        this.relatedContentItemImage = relatedContentItemImage;
        this.relatedContentItemProgress = relatedContentItemProgress;
        this.relatedContentItemTitle = relatedContentItemTitle;
        this.relatedContentVideoPlayIcon = relatedContentVideoPlayIcon;
    }

    /**
     * Views are checked in field order, so when several ids are missing only the first is
     * reported. The final cast throws ClassCastException when the layout's root is not a
     * ConstraintLayout.
     */
    public static RelatedContentItemBinding bind(View view) {
        View relatedContentImageGradient = ViewBindings.findChildViewById(view, R.id.relatedContentImageGradient);
        if (relatedContentImageGradient == null) throw missing(view, R.id.relatedContentImageGradient);
        TextView relatedContentItemCategory = ViewBindings.findChildViewById(view, R.id.relatedContentItemCategory);
        if (relatedContentItemCategory == null) throw missing(view, R.id.relatedContentItemCategory);
        TextView relatedContentItemDate = ViewBindings.findChildViewById(view, R.id.relatedContentItemDate);
        if (relatedContentItemDate == null) throw missing(view, R.id.relatedContentItemDate);
        ImageView relatedContentItemImage = ViewBindings.findChildViewById(view, R.id.relatedContentItemImage);
        if (relatedContentItemImage == null) throw missing(view, R.id.relatedContentItemImage);
        ProgressBar relatedContentItemProgress = ViewBindings.findChildViewById(view, R.id.relatedContentItemProgress);
        if (relatedContentItemProgress == null) throw missing(view, R.id.relatedContentItemProgress);
        TextView relatedContentItemTitle = ViewBindings.findChildViewById(view, R.id.relatedContentItemTitle);
        if (relatedContentItemTitle == null) throw missing(view, R.id.relatedContentItemTitle);
        ImageView relatedContentVideoPlayIcon = ViewBindings.findChildViewById(view, R.id.relatedContentVideoPlayIcon);
        if (relatedContentVideoPlayIcon == null) throw missing(view, R.id.relatedContentVideoPlayIcon);
        return new RelatedContentItemBinding((ConstraintLayout) view, relatedContentImageGradient, relatedContentItemCategory, relatedContentItemDate, relatedContentItemImage, relatedContentItemProgress, relatedContentItemTitle, relatedContentVideoPlayIcon);
    }

    /**
     * The view is inflated unattached so bind always receives the card's own root. With
     * attachToParent true, parent must be non-null, or addView throws NullPointerException.
     */
    public static RelatedContentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.bridge_related_content_item, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /**
     * With no parent, the root's layout_ attributes are not turned into LayoutParams, so the
     * caller has to supply params when adding the view.
     */
    public static RelatedContentItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Builds the exception instead of throwing it, so each check can write throw missing(...). The
     * message ends in the full resource name of the id, such as one ending in
     * id/relatedContentItemTitle.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the root stored by the constructor.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

/*
 * Binds the hero block: an image with play icon and loading progress, plus category, title, date,
 * caption, summary and two dividers, all under a ConstraintLayout root. bind resolves each child
 * by id and aborts on the first absent one; both inflate overloads end in bind, the shorter one
 * with no parent.
 */
package uk.co.tallevel.fli.palace;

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
 * View binding of layout bridge_hero_block (written by hand: the build generates no view bindings).
 */
public final class BridgeHeroBlockBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView heroBlockCaption;
    public final TextView heroBlockCategory;
    public final TextView heroBlockDate;
    /**
     * Dividers are typed as plain View, so any view class under these ids satisfies the lookup.
     */
    public final View heroBlockDateCaptionDivider;
    public final ImageView heroBlockImage;
    public final ImageView heroBlockPlayIcon;
    public final ProgressBar heroBlockProgress;
    public final TextView heroBlockSummary;
    public final View heroBlockSummaryDivider;
    public final TextView heroBlockTitle;

    /**
     * The constructor stores what it is given and checks nothing; only bind guarantees every field
     * is non-null.
     */
    public BridgeHeroBlockBinding(ConstraintLayout root, TextView heroBlockCaption, TextView heroBlockCategory, TextView heroBlockDate, View heroBlockDateCaptionDivider, ImageView heroBlockImage, ImageView heroBlockPlayIcon, ProgressBar heroBlockProgress, TextView heroBlockSummary, View heroBlockSummaryDivider, TextView heroBlockTitle)  {
        this.root = root;
        this.heroBlockCaption = heroBlockCaption;
        this.heroBlockCategory = heroBlockCategory;
        this.heroBlockDate = heroBlockDate;
        this.heroBlockDateCaptionDivider = heroBlockDateCaptionDivider;
        this.heroBlockImage = heroBlockImage;
        this.heroBlockPlayIcon = heroBlockPlayIcon;
        this.heroBlockProgress = heroBlockProgress;
        this.heroBlockSummary = heroBlockSummary;
        this.heroBlockSummaryDivider = heroBlockSummaryDivider;
        this.heroBlockTitle = heroBlockTitle;
    }

    /**
     * Ten children are resolved in alphabetical id order, caption first and title last; a missing
     * one throws with its resource name, a wrongly typed one throws ClassCastException on
     * assignment.
     */
    public static BridgeHeroBlockBinding bind(View view) {
        TextView heroBlockCaption = ViewBindings.findChildViewById(view, R.id.heroBlockCaption);
        if (heroBlockCaption == null) throw missing(view, R.id.heroBlockCaption);
        TextView heroBlockCategory = ViewBindings.findChildViewById(view, R.id.heroBlockCategory);
        if (heroBlockCategory == null) throw missing(view, R.id.heroBlockCategory);
        TextView heroBlockDate = ViewBindings.findChildViewById(view, R.id.heroBlockDate);
        if (heroBlockDate == null) throw missing(view, R.id.heroBlockDate);
        View heroBlockDateCaptionDivider = ViewBindings.findChildViewById(view, R.id.heroBlockDateCaptionDivider);
        if (heroBlockDateCaptionDivider == null) throw missing(view, R.id.heroBlockDateCaptionDivider);
        ImageView heroBlockImage = ViewBindings.findChildViewById(view, R.id.heroBlockImage);
        if (heroBlockImage == null) throw missing(view, R.id.heroBlockImage);
        ImageView heroBlockPlayIcon = ViewBindings.findChildViewById(view, R.id.heroBlockPlayIcon);
        if (heroBlockPlayIcon == null) throw missing(view, R.id.heroBlockPlayIcon);
        ProgressBar heroBlockProgress = ViewBindings.findChildViewById(view, R.id.heroBlockProgress);
        if (heroBlockProgress == null) throw missing(view, R.id.heroBlockProgress);
        TextView heroBlockSummary = ViewBindings.findChildViewById(view, R.id.heroBlockSummary);
        if (heroBlockSummary == null) throw missing(view, R.id.heroBlockSummary);
        View heroBlockSummaryDivider = ViewBindings.findChildViewById(view, R.id.heroBlockSummaryDivider);
        if (heroBlockSummaryDivider == null) throw missing(view, R.id.heroBlockSummaryDivider);
        TextView heroBlockTitle = ViewBindings.findChildViewById(view, R.id.heroBlockTitle);
        if (heroBlockTitle == null) throw missing(view, R.id.heroBlockTitle);
        // The root view is cast rather than searched, so it must itself be the layout's
        // ConstraintLayout.
        return new BridgeHeroBlockBinding((ConstraintLayout) view, heroBlockCaption, heroBlockCategory, heroBlockDate, heroBlockDateCaptionDivider, heroBlockImage, heroBlockPlayIcon, heroBlockProgress, heroBlockSummary, heroBlockSummaryDivider, heroBlockTitle);
    }

    public static BridgeHeroBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With a parent, the layout params come from it even when not attaching; the parent must
        // be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.bridge_hero_block, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /**
     * For callers with no container: a null parent means default layout params and nothing
     * attached, so the caller must add getRoot() itself.
     */
    public static BridgeHeroBlockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private static NullPointerException missing(View view, int id) {
        // getResourceName gives the package:type/entry form, so a missing title reports a name
        // ending in id/heroBlockTitle.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Covariant return: callers get the ConstraintLayout type without casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

/*
 * Binds the form block card: the MaterialCardView root holds a button, description, image with its
 * own progress bar, and title. bind finds each child by id, throws naming the first absent one,
 * and casts the root to MaterialCardView; inflate goes through bind, with or without a parent.
 */
package uk.co.tallevel.fli.palace;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import uk.co.tallevel.fli.palace.R;

/**
 * View binding of layout bridge_form_block (written by hand: the build generates no view bindings).
 */
public final class SyneLioBlockBinding implements ViewBinding {
    /**
     * The root type differs from the other block bindings' ConstraintLayout, so a layout whose
     * root changes breaks the cast in bind.
     */
    public final MaterialCardView root;
    /**
     * Typed as MaterialButton: a plain Button under this id would be found but fail the typed
     * assignment.
     */
    public final MaterialButton formBlockButton;
    public final TextView formBlockDescription;
    public final ImageView formBlockImage;
    public final ProgressBar formBlockImageProgress;
    public final TextView formBlockTitle;

    public SyneLioBlockBinding(MaterialCardView root, MaterialButton formBlockButton, TextView formBlockDescription, ImageView formBlockImage, ProgressBar formBlockImageProgress, TextView formBlockTitle)  {
        this.root = root;
        this.formBlockButton = formBlockButton;
        this.formBlockDescription = formBlockDescription;
        this.formBlockImage = formBlockImage;
        this.formBlockImageProgress = formBlockImageProgress;
        this.formBlockTitle = formBlockTitle;
    }

    /**
     * Children are looked up button first, title last, matching the constructor's parameter order.
     */
    public static SyneLioBlockBinding bind(View view) {
        MaterialButton formBlockButton = ViewBindings.findChildViewById(view, R.id.formBlockButton);
        if (formBlockButton == null) throw missing(view, R.id.formBlockButton);
        TextView formBlockDescription = ViewBindings.findChildViewById(view, R.id.formBlockDescription);
        if (formBlockDescription == null) throw missing(view, R.id.formBlockDescription);
        ImageView formBlockImage = ViewBindings.findChildViewById(view, R.id.formBlockImage);
        if (formBlockImage == null) throw missing(view, R.id.formBlockImage);
        ProgressBar formBlockImageProgress = ViewBindings.findChildViewById(view, R.id.formBlockImageProgress);
        if (formBlockImageProgress == null) throw missing(view, R.id.formBlockImageProgress);
        TextView formBlockTitle = ViewBindings.findChildViewById(view, R.id.formBlockTitle);
        if (formBlockTitle == null) throw missing(view, R.id.formBlockTitle);
        return new SyneLioBlockBinding((MaterialCardView) view, formBlockButton, formBlockDescription, formBlockImage, formBlockImageProgress, formBlockTitle);
    }

    public static SyneLioBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params at inflation; the view is attached afterwards, and
        // only when attachToParent is true.
        View view = inflater.inflate(R.layout.bridge_form_block, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /**
     * No parent: default layout params, nothing attached; the caller places getRoot() itself.
     */
    public static SyneLioBlockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Built for bind to throw; the message carries the missing id's full resource name.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Declared to return MaterialCardView, so callers reach card APIs on the root without a cast.
     */
    @Override
    public MaterialCardView getRoot() {
        return root;
    }
}

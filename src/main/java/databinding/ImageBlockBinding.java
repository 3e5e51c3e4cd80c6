/*
 * Binds the image block layout. bind verifies the five required children before it builds the
 * holder. The inflate overloads inflate the layout and hand it to bind.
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
 * View binding of layout bridge_image_block (written by hand: the build generates no view bindings).
 */
public final class ImageBlockBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView imageBlockCaption;
    public final ImageView imageBlockImage;
    public final ImageView imageBlockLink;
    public final ProgressBar imageBlockProgress;
    public final TextView imageBlockTitle;
    /** Same view as imageBlockImage. */
    public final ImageView image;

    public ImageBlockBinding(ConstraintLayout root, TextView imageBlockCaption, ImageView imageBlockImage, ImageView imageBlockLink, ProgressBar imageBlockProgress, TextView imageBlockTitle)  {
        this.root = root;
        this.imageBlockCaption = imageBlockCaption;
        this.imageBlockImage = imageBlockImage;
        this.imageBlockLink = imageBlockLink;
        this.imageBlockProgress = imageBlockProgress;
        this.imageBlockTitle = imageBlockTitle;
        // There is no separate parameter for this field; the constructor copies imageBlockImage
        // into it.
        this.image = imageBlockImage;
    }

    public static ImageBlockBinding bind(View view) {
        // Lookups run top to bottom and stop at the first absent id, which is the only one
        // reported. The root itself is not searched.
        TextView imageBlockCaption = ViewBindings.findChildViewById(view, R.id.imageBlockCaption);
        if (imageBlockCaption == null) throw missing(view, R.id.imageBlockCaption);
        ImageView imageBlockImage = ViewBindings.findChildViewById(view, R.id.imageBlockImage);
        if (imageBlockImage == null) throw missing(view, R.id.imageBlockImage);
        ImageView imageBlockLink = ViewBindings.findChildViewById(view, R.id.imageBlockLink);
        if (imageBlockLink == null) throw missing(view, R.id.imageBlockLink);
        ProgressBar imageBlockProgress = ViewBindings.findChildViewById(view, R.id.imageBlockProgress);
        if (imageBlockProgress == null) throw missing(view, R.id.imageBlockProgress);
        TextView imageBlockTitle = ViewBindings.findChildViewById(view, R.id.imageBlockTitle);
        if (imageBlockTitle == null) throw missing(view, R.id.imageBlockTitle);
        // Views of the wrong type fail with ClassCastException. A child fails at its own
        // assignment, and a root that is not a ConstraintLayout fails here.
        return new ImageBlockBinding((ConstraintLayout) view, imageBlockCaption, imageBlockImage, imageBlockLink, imageBlockProgress, imageBlockTitle);
    }

    public static ImageBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent gives the root proper layout params without attaching it.
        // attachToParent true with a null parent throws NullPointerException at addView.
        View view = inflater.inflate(R.layout.bridge_image_block, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static ImageBlockBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and leaves the view detached, so the root's layout params come
        // only from whatever adds it later.
        return inflate(inflater, null, false);
    }

    private static NullPointerException missing(View view, int id) {
        // getResourceName turns the numeric id into its full resource name for the message.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

/*
 * Holds typed references to the carousel block's root, title, image-count text and recycler.
 * inflate builds the layout and hands it to bind, which finds each child by id and throws, naming
 * the first one absent, so a built binding never holds a null view.
 */
package uk.co.tallevel.fli.palace;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding of layout bridge_gallery_carousel_block (written by hand: the build generates no view bindings).
 */
public final class BridgeGalleryCarouselBlockBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView galleryBlockTitle;
    public final TextView galleryBlockNumberOfImages;
    public final RecyclerView galleryBlockRecycler;

    public BridgeGalleryCarouselBlockBinding(ConstraintLayout root, TextView galleryBlockTitle,
                                             TextView galleryBlockNumberOfImages, RecyclerView galleryBlockRecycler) {
        this.root = root;
        this.galleryBlockTitle = galleryBlockTitle;
        this.galleryBlockNumberOfImages = galleryBlockNumberOfImages;
        this.galleryBlockRecycler = galleryBlockRecycler;
    }

    public static BridgeGalleryCarouselBlockBinding bind(View view) {
        // Checks run in field order, so when several ids are absent the message names the title.
        TextView title = ViewBindings.findChildViewById(view, R.id.galleryBlockTitle);
        if (title == null) throw missing(view, R.id.galleryBlockTitle);
        TextView count = ViewBindings.findChildViewById(view, R.id.galleryBlockNumberOfImages);
        if (count == null) throw missing(view, R.id.galleryBlockNumberOfImages);
        RecyclerView recycler = ViewBindings.findChildViewById(view, R.id.galleryBlockRecycler);
        if (recycler == null) throw missing(view, R.id.galleryBlockRecycler);
        // The root is cast, not looked up: a layout whose root isn't a ConstraintLayout fails with
        // ClassCastException.
        return new BridgeGalleryCarouselBlockBinding((ConstraintLayout) view, title, count, recycler);
    }

    public static BridgeGalleryCarouselBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached yet against the parent, so it gets that parent's layout params; a null
        // parent with attachToParent true fails on addView.
        View view = inflater.inflate(R.layout.bridge_gallery_carousel_block, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /**
     * Returns the exception for callers to throw, with the id's full resource name in the message.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

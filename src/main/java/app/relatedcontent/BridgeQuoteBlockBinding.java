/*
 * Gives typed access to the three text views of the bridge quote block. inflate loads the layout
 * without attaching it and adds it to the parent only when asked. bind then looks up each child by
 * id and stops with a NullPointerException naming the first id it cannot find. The root is cast to
 * LinearLayout, so the layout's top view must be one.
 */
package app.relatedcontent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;

/**
 * View binding of layout bridge_quote_block (written by hand: the build generates no view bindings).
 */
public final class BridgeQuoteBlockBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView bridgeQuoteAuthor;
    public final TextView bridgeQuoteText;
    public final TextView bridgeQuoteTitle;

    public BridgeQuoteBlockBinding(LinearLayout root, TextView bridgeQuoteAuthor, TextView bridgeQuoteText, TextView bridgeQuoteTitle)  {
        this.root = root;
        this.bridgeQuoteAuthor = bridgeQuoteAuthor;
        this.bridgeQuoteText = bridgeQuoteText;
        this.bridgeQuoteTitle = bridgeQuoteTitle;
    }

    /**
     * The lookups run in author, text, title order, and each check throws at once, so only the
     * first missing view is reported. A root that is not a LinearLayout fails with
     * ClassCastException at the constructor call.
     */
    public static BridgeQuoteBlockBinding bind(View view) {
        TextView bridgeQuoteAuthor = ViewBindings.findChildViewById(view, R.id.bridgeQuoteAuthor);
        if (bridgeQuoteAuthor == null) throw missing(view, R.id.bridgeQuoteAuthor);
        TextView bridgeQuoteText = ViewBindings.findChildViewById(view, R.id.bridgeQuoteText);
        if (bridgeQuoteText == null) throw missing(view, R.id.bridgeQuoteText);
        TextView bridgeQuoteTitle = ViewBindings.findChildViewById(view, R.id.bridgeQuoteTitle);
        if (bridgeQuoteTitle == null) throw missing(view, R.id.bridgeQuoteTitle);
        return new BridgeQuoteBlockBinding((LinearLayout) view, bridgeQuoteAuthor, bridgeQuoteText, bridgeQuoteTitle);
    }

    public static BridgeQuoteBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the inflated view itself rather than the parent, so
        // bind receives the block's root; the parent is still used for layout params.
        View view = inflater.inflate(R.layout.bridge_quote_block, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static BridgeQuoteBlockBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    /**
     * The exception is returned rather than thrown, so each caller's throw statement ends its
     * branch. getResourceName gives the id's full package:type/name form for the message.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

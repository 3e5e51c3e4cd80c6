/*
 * Binds the generic_state layout's six child views, looked up in one loop by id. The icon, title
 * and description are exposed twice: under their view names and as icon, label and caption. Both
 * names in each pair hold the same view object. The root stays a plain View, so any root layout
 * type is accepted.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.tallevel.fli.palace.R;

/**
 * The shared empty/error state (layout generic_state): an icon, a title, a description and two
 * buttons, grouped by genericStateGroup. ContentBinder reads the first three as icon, label and
 * caption; the ticketing screens by their view names.
 */
public final class GenericStateBinding implements ViewBinding {
    public final View root;
    public final Group genericStateGroup;
    public final ImageView iconImageView;
    public final TextView titleTextView;
    public final TextView descriptionTextView;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final ImageView icon;
    public final TextView label;
    public final TextView caption;

    public GenericStateBinding(View root, Group genericStateGroup, ImageView iconImageView,
            TextView titleTextView, TextView descriptionTextView, Button primaryButton,
            Button secondaryButton) {
        this.root = root;
        this.genericStateGroup = genericStateGroup;
        this.iconImageView = iconImageView;
        this.titleTextView = titleTextView;
        this.descriptionTextView = descriptionTextView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        // The aliases take the very same references, so a change made through one name shows
        // through the other.
        this.icon = iconImageView;
        this.label = titleTextView;
        this.caption = descriptionTextView;
    }

    public static GenericStateBinding bind(View view) {
        // The order of ids must match the casts below: index 0 is the Group, 1 the icon, 2 and 3
        // the texts, and 4 and 5 the buttons. Changing one order without the other throws
        // ClassCastException or swaps views.
        int[] ids = {R.id.genericStateGroup, R.id.iconImageView, R.id.titleTextView,
                R.id.descriptionTextView, R.id.primaryButton, R.id.secondaryButton};
        View[] views = new View[ids.length];
        // Stops at the first id not found and reports it by its full resource name.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The casts are checked only here, so a view of the wrong class under one of these ids
        // fails with ClassCastException.
        return new GenericStateBinding(view, (Group) views[0], (ImageView) views[1],
                (TextView) views[2], (TextView) views[3], (Button) views[4], (Button) views[5]);
    }

    @Override
    public View getRoot() {
        return root;
    }
}

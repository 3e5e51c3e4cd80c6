/*
 * Binds the profile icon's image and initials text, failing with a NullPointerException that names
 * the first id it cannot find.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.tallevel.fli.palace.R;

/**
 * The toolbar's profile icon (layout profile_icon): an avatar image and the user's initials.
 */
public final class ProfileIconBinding implements ViewBinding {
    public final View root;
    public final ImageView iconImageView;
    public final TextView label;

    public ProfileIconBinding(View root, ImageView iconImageView, TextView label) {
        this.root = root;
        this.iconImageView = iconImageView;
        this.label = label;
    }

    public static ProfileIconBinding bind(View view) {
        // id tracks the lookup in progress, so the single throw below names iconImageView when the
        // image is missing and initialsTextView when only the text is.
        int id = R.id.iconImageView;
        ImageView iconImageView = ViewBindings.findChildViewById(view, id);
        if (iconImageView != null) {
            id = R.id.initialsTextView;
            // Found under initialsTextView but kept in the label field.
            TextView label = ViewBindings.findChildViewById(view, id);
            if (label != null) {
                return new ProfileIconBinding(view, iconImageView, label);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return root;
    }
}

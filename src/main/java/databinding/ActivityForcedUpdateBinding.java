/*
 * Holds the forced-update screen's root FrameLayout and its store button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import uk.co.tallevel.fli.palace.R;

/**
 * View binding of layout/activity_forced_update, written by hand in the generated form.
 */
public final class ActivityForcedUpdateBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final Button storeButton;

    private ActivityForcedUpdateBinding(FrameLayout rootView, Button storeButton) {
        this.rootView = rootView;
        this.storeButton = storeButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityForcedUpdateBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from its layout attributes until
        // something adds it to a parent. The view is never attached here.
        return bind(inflater.inflate(R.layout.activity_forced_update, null, false));
    }

    public static ActivityForcedUpdateBinding bind(View view) {
        // The root must be a FrameLayout, or ClassCastException is thrown. findViewById also
        // matches the root itself.
        return new ActivityForcedUpdateBinding((FrameLayout) view, view.findViewById(R.id.store_button));
    }
}

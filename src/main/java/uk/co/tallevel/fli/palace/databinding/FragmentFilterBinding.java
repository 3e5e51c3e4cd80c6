/*
 * Wraps an already inflated fragment_filter root with its one required child, the options list.
 * There is no inflate here, so callers inflate the layout themselves and hand its root to bind.
 */
package uk.co.tallevel.fli.palace.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.tallevel.fli.palace.R;

/** View binding of fragment_filter (the filter bottom sheet). */
public final class FragmentFilterBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView rvFilterOptions;

    private FragmentFilterBinding(View rootView, RecyclerView rvFilterOptions) {
        this.rootView = rootView;
        this.rvFilterOptions = rvFilterOptions;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentFilterBinding bind(View rootView) {
        RecyclerView rvFilterOptions = ViewBindings.findChildViewById(rootView, R.id.rvFilterOptions);
        // A missing list fails at bind time with the id's resource name in the message, instead of
        // surfacing later as a null field.
        if (rvFilterOptions == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.rvFilterOptions)));
        }
        return new FragmentFilterBinding(rootView, rvFilterOptions);
    }
}

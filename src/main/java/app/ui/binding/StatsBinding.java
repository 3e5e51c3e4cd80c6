/*
 * Binds a scroll container to its single StatsView child, built the same way as the commentary and
 * events bindings. bind throws NullPointerException naming statsView when the child is absent, and
 * getRoot returns the scroll container.
 */
package app.ui.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.cysanix.opta.football.match.stats.StatsView;

import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class StatsBinding implements ViewBinding {
    public final NestedScrollView scrollView;
    public final StatsView statsView;

    public StatsBinding(NestedScrollView nestedScrollView, StatsView statsView) {
        this.scrollView = nestedScrollView;
        this.statsView = statsView;
    }

    public static StatsBinding bind(View view) {
        StatsView statsView = (StatsView) ViewBindings.findChildViewById(view, R.id.statsView);
        if (statsView != null) {
            // The root is cast to NestedScrollView only after the child has been found.
            return new StatsBinding((NestedScrollView) view, statsView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.statsView)));
    }

    @Override
    public NestedScrollView getRoot() {
        return scrollView;
    }
}

/*
 * Pairs a TabLayout with a ViewPager2 under a LinearLayout root. bind requires both children and
 * names the first absent one in a NullPointerException, and getRoot returns the LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class MatchesPagerBinding implements ViewBinding {
    public final TabLayout matchesTab;
    public final LinearLayout root;
    public final ViewPager2 viewPager;

    public MatchesPagerBinding(LinearLayout linearLayout, TabLayout tabLayout, ViewPager2 viewPager2) {
        this.root = linearLayout;
        this.matchesTab = tabLayout;
        this.viewPager = viewPager2;
    }

    public static MatchesPagerBinding bind(View view) {
        // Starts at matchesTab, so a missing tab strip is reported even when the pager is also
        // absent. It moves on to viewPager only after the tab strip is found.
        int missingId = R.id.matchesTab;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.matchesTab);
        if (tabLayout != null) {
            missingId = R.id.viewPager;
            ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, R.id.viewPager);
            if (viewPager2 != null) {
                // The root cast to LinearLayout happens only after both children exist.
                return new MatchesPagerBinding((LinearLayout) view, tabLayout, viewPager2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import uk.co.tallevel.fli.palace.R;

public final class FragmentTeamsBinding implements z1.a_2 {
    public final LinearLayout root;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    public FragmentTeamsBinding(LinearLayout linearLayout, TabLayout tabLayout, ViewPager2 viewPager2) {
        this.root = linearLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager2;
    }

    /**
     * id is updated before each lookup, so the thrown message names the first missing view. The
     * root must be a LinearLayout or the cast throws.
     */
    public static FragmentTeamsBinding bind(View view) {
        int id = R.ViewIds.tabLayout;
        TabLayout tabLayout = (TabLayout) g.a_2.e(view, id);
        if (tabLayout != null) {
            id = R.ViewIds.viewPager;
            ViewPager2 viewPager2 = (ViewPager2) g.a_2.e(view, id);
            if (viewPager2 != null) {
                return new FragmentTeamsBinding((LinearLayout) view, tabLayout, viewPager2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

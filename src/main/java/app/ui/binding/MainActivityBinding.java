/*
 * Binds the main screen: app bar, collapsing toolbar, toolbar with badge and club crest, filter
 * button, fragment container, bottom navigation, and two nested bindings for the live animation
 * and the profile icon. inflate() creates the layout and passes it to bind(). bind() looks up
 * eleven IDs in a loop and hands the results to the constructor by array index. Every view is
 * required, so the first missing ID ends binding with an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.tallevel.fli.palace.R;

import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.LiveAnimationBinding;
import app.ui.ProfileIconBinding;

/**
 * Holds the main screen's views (layout activity_main).
 */
public final class MainActivityBinding implements ViewBinding {
    public final AppBarLayout appBarLayout;
    public final BottomNavigationView bottomNavigationView;
    public final CollapsingToolbarLayout collapsingToolbarLayout;
    public final Button filterButton;
    public final FragmentContainerView fragmentContainer;
    public final LiveAnimationBinding liveAnimationView;
    public final ProfileIconBinding profileIconView;
    public final Toolbar toolbar;
    public final ImageView clubCrest;
    public final ImageView toolbarBadge;
    /**
     * The CoordinatorLayout found under the ID container; it is a child of root, not the root
     * itself.
     */
    public final CoordinatorLayout container;
    /**
     * The view passed to bind(), cast to ConstraintLayout; getRoot() returns it.
     */
    public final ConstraintLayout root;

    /**
     * Arguments map by position: the first ImageView becomes clubCrest and the last becomes
     * toolbarBadge, LiveAnimationBinding becomes liveAnimationView and ProfileIconBinding becomes
     * profileIconView. Several parameters share a type, so a swapped
     * argument still compiles.
     */
    public MainActivityBinding(ConstraintLayout constraintLayout, AppBarLayout appBarLayout, BottomNavigationView bottomNavigationView, ImageView imageView, CollapsingToolbarLayout collapsingToolbarLayout, CoordinatorLayout coordinatorLayout, Button button, FragmentContainerView fragmentContainer, LiveAnimationBinding liveAnimationBinding, ProfileIconBinding profileIconBinding, Toolbar toolbar, ImageView imageView2) {
        this.root = constraintLayout;
        this.appBarLayout = appBarLayout;
        this.bottomNavigationView = bottomNavigationView;
        this.clubCrest = imageView;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.filterButton = button;
        this.fragmentContainer = fragmentContainer;
        this.liveAnimationView = liveAnimationBinding;
        this.profileIconView = profileIconBinding;
        this.toolbar = toolbar;
        this.toolbarBadge = imageView2;
        this.container = coordinatorLayout;
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller places the returned root.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static MainActivityBinding bind(View view) {
        // Order matters here. Each index is read back by position in the return below, so views[4]
        // must be the CoordinatorLayout, views[7] the live animation view and views[8] the profile
        // icon. Adding or moving an ID means changing the casts to match.
        int[] ids = {R.id.appBarLayout, R.id.bottomNavigationView, R.id.clubCrest,
                R.id.collapsingToolbarLayout, R.id.container, R.id.filterButton,
                R.id.fragmentContainer, R.id.liveAnimationView, R.id.profileIconView, R.id.toolbar,
                R.id.toolbarBadge};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            // Stops at the first missing ID in array order; later IDs are not checked.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The casts follow the ids array, and a view found under the right ID but of another type
        // throws ClassCastException. The two nested bindings run their own bind() on views[7] and
        // views[8], which can throw for their own children.
        return new MainActivityBinding((ConstraintLayout) view, (AppBarLayout) views[0],
                (BottomNavigationView) views[1], (ImageView) views[2],
                (CollapsingToolbarLayout) views[3], (CoordinatorLayout) views[4], (Button) views[5],
                (FragmentContainerView) views[6], LiveAnimationBinding.bind(views[7]),
                ProfileIconBinding.bind(views[8]), (Toolbar) views[9], (ImageView) views[10]);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

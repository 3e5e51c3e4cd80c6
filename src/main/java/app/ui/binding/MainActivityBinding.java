package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import sharedui.LiveAnimationBinding;
import sharedui.ProfileIconBinding;

/**
 * Holds the main screen's views. Only the constructor fills it.
 */
public final class MainActivityBinding implements z1.a_2 {
    public final AppBarLayout appBar;
    public final BottomNavigationView bottomNavigation;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final Button button;
    public final FragmentContainerView fragmentContainer;
    public final LiveAnimationBinding header;
    public final ProfileIconBinding content;
    public final Toolbar toolbar;
    public final ImageView logo;
    public final ImageView avatar;
    public final ConstraintLayout root;

    /**
     * Arguments map by position: the first ImageView becomes logo and the last becomes avatar,
     * LiveAnimationBinding becomes header and ProfileIconBinding becomes content. The
     * CoordinatorLayout argument is not stored. Several parameters share a type, so a swapped
     * argument still compiles.
     */
    public MainActivityBinding(ConstraintLayout constraintLayout, AppBarLayout appBarLayout, BottomNavigationView bottomNavigationView, ImageView imageView, CollapsingToolbarLayout collapsingToolbarLayout, CoordinatorLayout coordinatorLayout, Button button, FragmentContainerView fragmentContainer, LiveAnimationBinding liveAnimationBinding, ProfileIconBinding profileIconBinding, Toolbar toolbar, ImageView imageView2) {
        this.root = constraintLayout;
        this.appBar = appBarLayout;
        this.bottomNavigation = bottomNavigationView;
        this.logo = imageView;
        this.collapsingToolbar = collapsingToolbarLayout;
        this.button = button;
        this.fragmentContainer = fragmentContainer;
        this.header = liveAnimationBinding;
        this.content = profileIconBinding;
        this.toolbar = toolbar;
        this.avatar = imageView2;
    }
}

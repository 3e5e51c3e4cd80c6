/*
 * Looks up the child views of a collapsing match screen rooted in a MotionLayout and packages them
 * into one holder of typed fields. bind checks a fixed sequence of IDs, each check nested one
 * level deeper, and builds the binding only when all of them are present. The fixture card and
 * profile icon children are bound through their own binding classes, while the live animation view
 * is wrapped directly. The first absent ID ends the search and is named in a NullPointerException,
 * and getRoot returns the MotionLayout passed as the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;
import app.ui.LiveAnimationBinding;
import app.ui.ProfileIconBinding;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class GarreMexBinding implements ViewBinding {
    public final ImageView backButton;
    public final ImageView collapsedAwayCrest;
    public final TextView collapsedAwayScore;
    public final ImageView collapsedHomeCrest;
    public final TextView collapsedHomeScore;
    public final TextView collapsedTime;
    /**
     * Built by FixtureCardBinding.bind, so the card's own children are reached through this nested
     * binding, not through this class.
     */
    public final FixtureCardBinding fixtureCard;
    /**
     * Wraps the LottieAnimationView found under liveAnimationView. It is created with its
     * constructor, not with a bind call.
     */
    public final LiveAnimationBinding liveAnimation;
    public final ViewPager2 garreMexPager;
    public final TabLayout garreMexTabs;
    public final LinearLayout pcbContainer;
    public final ProfileIconBinding profileIcon;
    public final MotionLayout root;
    public final View toolbarBackground;

    /**
     * Arguments follow bind's lookup order, not field order. Several share a type, so a swapped
     * argument still compiles but wires the wrong view. For example, textView, textView2 and
     * textView3 must stay away score, home score and time, in that order.
     */
    public GarreMexBinding(MotionLayout motionLayout, ImageView imageView, ImageView imageView2, TextView textView, ImageView imageView3, TextView textView2, TextView textView3, LinearLayout linearLayout, FixtureCardBinding fixtureCardBinding, LiveAnimationBinding liveAnimationBinding, ViewPager2 viewPager2, TabLayout tabLayout, LinearLayout linearLayout2, ProfileIconBinding profileIconBinding, TextView textView4, View view) {
        this.root = motionLayout;
        this.backButton = imageView;
        this.collapsedAwayCrest = imageView2;
        this.collapsedAwayScore = textView;
        this.collapsedHomeCrest = imageView3;
        this.collapsedHomeScore = textView2;
        this.collapsedTime = textView3;
        this.fixtureCard = fixtureCardBinding;
        this.liveAnimation = liveAnimationBinding;
        this.garreMexPager = viewPager2;
        this.garreMexTabs = tabLayout;
        this.pcbContainer = linearLayout2;
        this.profileIcon = profileIconBinding;
        this.toolbarBackground = view;
    }

    public static GarreMexBinding bind(View view) {
        // missingId is set to each ID just before that ID is searched, so when the chain falls
        // through it holds the first one not found. For example, if collapsedTime is absent,
        // missingId ends as R.id.collapsedTime and the later IDs are never checked.
        int missingId = R.id.backButton;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.backButton);
        if (imageView != null) {
            missingId = R.id.collapsedAwayCrest;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.collapsedAwayCrest);
            if (imageView2 != null) {
                missingId = R.id.collapsedAwayScore;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.collapsedAwayScore);
                if (textView != null) {
                    missingId = R.id.collapsedHomeCrest;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.collapsedHomeCrest);
                    if (imageView3 != null) {
                        missingId = R.id.collapsedHomeScore;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.collapsedHomeScore);
                        if (textView2 != null) {
                            missingId = R.id.collapsedTime;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.collapsedTime);
                            if (textView3 != null) {
                                missingId = R.id.collapsingSectionLayout;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.collapsingSectionLayout);
                                if (linearLayout != null) {
                                    missingId = R.id.fixtureCard;
                                    View fixtureCardView = ViewBindings.findChildViewById(view, R.id.fixtureCard);
                                    if (fixtureCardView != null) {
                                        // The nested binding is built as soon as its view is
                                        // found, before the remaining IDs are checked. Anything
                                        // that FixtureCardBinding.bind throws propagates from here
                                        // instead of the missing-view exception below.
                                        FixtureCardBinding fixtureCard = FixtureCardBinding.bind(fixtureCardView);
                                        missingId = R.id.liveAnimationView;
                                        View liveAnimationView = ViewBindings.findChildViewById(view, R.id.liveAnimationView);
                                        if (liveAnimationView != null) {
                                            // The found view is cast straight to
                                            // LottieAnimationView. A different view type under
                                            // this ID throws ClassCastException, not the
                                            // missing-view error.
                                            LiveAnimationBinding liveAnimationBinding = new LiveAnimationBinding((LottieAnimationView) liveAnimationView);
                                            missingId = R.id.garreMexPager;
                                            ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, R.id.garreMexPager);
                                            if (viewPager2 != null) {
                                                missingId = R.id.garreMexTabs;
                                                TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.garreMexTabs);
                                                if (tabLayout != null) {
                                                    missingId = R.id.pcbContainer;
                                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.pcbContainer);
                                                    if (linearLayout2 != null) {
                                                        missingId = R.id.profileIconView;
                                                        View profileIconView = ViewBindings.findChildViewById(view, R.id.profileIconView);
                                                        if (profileIconView != null) {
                                                            // As with the fixture card, the profile icon is
                                                            // bound immediately, before titleTextView and
                                                            // toolbarBackground are searched.
                                                            ProfileIconBinding profileIcon = ProfileIconBinding.bind(profileIconView);
                                                            missingId = R.id.titleTextView;
                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.titleTextView);
                                                            if (textView4 != null) {
                                                                missingId = R.id.toolbarBackground;
                                                                View toolbarBackground = ViewBindings.findChildViewById(view, R.id.toolbarBackground);
                                                                if (toolbarBackground != null) {
                                                                    // Reached only when every lookup succeeded. The root
                                                                    // cast requires the layout's top-level view to be a
                                                                    // MotionLayout.
                                                                    return new GarreMexBinding((MotionLayout) view, imageView, imageView2, textView, imageView3, textView2, textView3, linearLayout, fixtureCard, liveAnimationBinding, viewPager2, tabLayout, linearLayout2, profileIcon, textView4, toolbarBackground);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is the shared exit for every failed check. The message carries the resource name of
        // whichever ID missingId held when the chain stopped.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public MotionLayout getRoot() {
        return root;
    }
}

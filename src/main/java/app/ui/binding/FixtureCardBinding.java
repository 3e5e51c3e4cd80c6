/*
 * Binds a match fixture card: crest, name, score, penalty score and events for each side, plus
 * date, time, competition, info text, a button with its divider and a notification icon. bind()
 * looks up every child by ID in a fixed order, stops at the first missing one with an exception
 * naming it, and passes the found views by position to the constructor. The root is cast to
 * ConstraintLayout and returned by getRoot(). Fields are final and set once, so a different card
 * view needs its own binding.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.tallevel.fli.palace.R;

/**
 * Every view here is required; the layout has no optional children, so removing any of them from
 * the XML makes bind() throw.
 */
public final class FixtureCardBinding implements ViewBinding {
    /**
     * The away-side fields mirror the home-side ones below: each side has a crest, name, score,
     * penalty score and events.
     */
    public final ImageView awayCrest;
    public final TextView awayPenaltyScore;
    public final TextView awayScore;
    /**
     * A plain View rather than a text view; bind() only checks that it exists.
     */
    public final View awayTeamContentBottom;
    public final TextView awayTeamEvents;
    public final TextView awayTeamName;
    /**
     * The button and buttonDivider are looked up separately, so the layout must keep both IDs.
     */
    public final Button button;
    public final View buttonDivider;
    public final TextView competitionText;
    public final ImageView homeCrest;
    public final TextView homePenaltyScore;
    public final TextView homeScore;
    public final TextView homeTeamEvents;
    public final TextView homeTeamName;
    public final TextView infoText;
    /**
     * Held as a plain View, so callers get no type-specific methods without a cast.
     */
    public final View mainContent;
    public final TextView matchDate;
    public final TextView matchTime;
    /**
     * The last constructor argument and the last lookup; a new view added after it means extending
     * both the constructor and the lookup chain.
     */
    public final ImageView notificationIcon;
    public final ConstraintLayout root;

    /**
     * Arguments map by position. The first ImageView is awayCrest, the second homeCrest and the
     * third notificationIcon, and the twelve TextViews follow field order. Most parameters share a
     * type, so a swapped pair still compiles and silently binds the wrong view.
     */
    public FixtureCardBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, TextView textView2, View view, TextView textView3, TextView textView4, Button button, View view2, TextView textView5, Barrier barrier, ImageView imageView2, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, View view3, TextView textView11, TextView textView12, ImageView imageView3) {
        this.root = constraintLayout;
        this.awayCrest = imageView;
        this.awayPenaltyScore = textView;
        this.awayScore = textView2;
        this.awayTeamContentBottom = view;
        this.awayTeamEvents = textView3;
        this.awayTeamName = textView4;
        this.button = button;
        this.buttonDivider = view2;
        // competitionText comes from the fifth TextView argument; counting TextViews in order is
        // how to check this mapping.
        this.competitionText = textView5;
        this.homeCrest = imageView2;
        this.homePenaltyScore = textView6;
        this.homeScore = textView7;
        this.homeTeamEvents = textView8;
        this.homeTeamName = textView9;
        this.infoText = textView10;
        this.mainContent = view3;
        this.matchDate = textView11;
        this.matchTime = textView12;
        this.notificationIcon = imageView3;
    }

    /**
     * Lookups run in alphabetical order of ID name, and id is reassigned before each one, so the
     * exception after the nest names the first missing view. A view found under an ID but of the
     * wrong type fails its cast with ClassCastException rather than the missing-view error.
     */
    public static FixtureCardBinding bind(View view) {
        int id = R.id.awayCrest;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        // Each level of the nest guards one lookup; a null at any level falls straight through to
        // the throw and skips the rest.
        if (imageView != null) {
            id = R.id.awayPenaltyScore;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.awayScore;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = R.id.awayTeamContentBottom;
                    View findViewByIdRecursive = ViewBindings.findChildViewById(view, id);
                    if (findViewByIdRecursive != null) {
                        id = R.id.awayTeamEvents;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView3 != null) {
                            id = R.id.awayTeamName;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textView4 != null) {
                                id = R.id.button;
                                Button button = (Button) ViewBindings.findChildViewById(view, id);
                                if (button != null) {
                                    id = R.id.buttonDivider;
                                    View findViewByIdRecursive2 = ViewBindings.findChildViewById(view, id);
                                    if (findViewByIdRecursive2 != null) {
                                        id = R.id.competitionText;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView5 != null) {
                                            // Required like every other child; a layout without
                                            // endContentBarrier fails to bind.
                                            id = R.id.endContentBarrier;
                                            Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, id);
                                            if (barrier != null) {
                                                id = R.id.homeCrest;
                                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (imageView2 != null) {
                                                    id = R.id.homePenaltyScore;
                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (textView6 != null) {
                                                        id = R.id.homeScore;
                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (textView7 != null) {
                                                            id = R.id.homeTeamEvents;
                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (textView8 != null) {
                                                                id = R.id.homeTeamName;
                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (textView9 != null) {
                                                                    id = R.id.infoText;
                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (textView10 != null) {
                                                                        id = R.id.mainContent;
                                                                        View findViewByIdRecursive3 = ViewBindings.findChildViewById(view, id);
                                                                        if (findViewByIdRecursive3 != null) {
                                                                            id = R.id.matchDate;
                                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (textView11 != null) {
                                                                                id = R.id.matchTime;
                                                                                TextView textView12 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (textView12 != null) {
                                                                                    id = R.id.notificationIcon;
                                                                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                    if (imageView3 != null) {
                                                                                        // The argument order here must match the
                                                                                        // constructor's parameter list exactly. The root is
                                                                                        // cast to ConstraintLayout, which throws
                                                                                        // ClassCastException for any other root type.
                                                                                        return new FixtureCardBinding((ConstraintLayout) view, imageView, textView, textView2, findViewByIdRecursive, textView3, textView4, button, findViewByIdRecursive2, textView5, barrier, imageView2, textView6, textView7, textView8, textView9, textView10, findViewByIdRecursive3, textView11, textView12, imageView3);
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
                        }
                    }
                }
            }
        }
        // Reached from whichever lookup first returned null; id still holds that lookup's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the root passed to bind(), not a view looked up by ID.
        return root;
    }
}

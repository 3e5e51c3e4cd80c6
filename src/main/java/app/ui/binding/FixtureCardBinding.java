package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.tallevel.fli.palace.R;

/**
 * Holds the views of one fixture card. bind checks all twenty children, and the root must be a
 * ConstraintLayout.
 */
public final class FixtureCardBinding implements z1.a_2 {
    public final ImageView awayCrest;
    public final TextView awayPenaltyScore;
    public final TextView awayScore;
    public final View awayTeamContentBottom;
    public final TextView awayTeamEvents;
    public final TextView awayTeamName;
    public final Button button;
    public final View buttonDivider;
    public final TextView competitionText;
    public final ImageView homeCrest;
    public final TextView homePenaltyScore;
    public final TextView homeScore;
    public final TextView homeTeamEvents;
    public final TextView homeTeamName;
    public final TextView infoText;
    public final View mainContent;
    public final TextView matchDate;
    public final TextView matchTime;
    public final ImageView notificationIcon;
    public final ConstraintLayout root;

    /**
     * Parameters follow the lookup order in bind. The Barrier argument is checked by bind but not
     * stored in any field.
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
     * Each lookup first sets id, so when a view is missing the nesting falls through to the throw
     * with that view's ID. If several are missing, the earliest in this order is named.
     */
    public static FixtureCardBinding bind(View view) {
        int id = R.ViewIds.awayCrest;
        ImageView imageView = (ImageView) g.a_2.e(view, id);
        if (imageView != null) {
            id = R.ViewIds.awayPenaltyScore;
            TextView textView = (TextView) g.a_2.e(view, id);
            if (textView != null) {
                id = R.ViewIds.awayScore;
                TextView textView2 = (TextView) g.a_2.e(view, id);
                if (textView2 != null) {
                    id = R.ViewIds.awayTeamContentBottom;
                    // awayTeamContentBottom, buttonDivider and mainContent are looked up as plain
                    // View, so any view type with these IDs passes. The other lookups cast and
                    // throw ClassCastException on a wrong type.
                    View findViewByIdRecursive = g.a_2.e(view, id);
                    if (findViewByIdRecursive != null) {
                        id = R.ViewIds.awayTeamEvents;
                        TextView textView3 = (TextView) g.a_2.e(view, id);
                        if (textView3 != null) {
                            id = R.ViewIds.awayTeamName;
                            TextView textView4 = (TextView) g.a_2.e(view, id);
                            if (textView4 != null) {
                                id = R.ViewIds.button;
                                Button button = (Button) g.a_2.e(view, id);
                                if (button != null) {
                                    id = R.ViewIds.buttonDivider;
                                    View findViewByIdRecursive2 = g.a_2.e(view, id);
                                    if (findViewByIdRecursive2 != null) {
                                        id = R.ViewIds.competitionText;
                                        TextView textView5 = (TextView) g.a_2.e(view, id);
                                        if (textView5 != null) {
                                            // The barrier must exist for bind to succeed, even
                                            // though the binding keeps no reference to it.
                                            id = R.ViewIds.endContentBarrier;
                                            Barrier barrier = (Barrier) g.a_2.e(view, id);
                                            if (barrier != null) {
                                                id = R.ViewIds.homeCrest;
                                                ImageView imageView2 = (ImageView) g.a_2.e(view, id);
                                                if (imageView2 != null) {
                                                    id = R.ViewIds.homePenaltyScore;
                                                    TextView textView6 = (TextView) g.a_2.e(view, id);
                                                    if (textView6 != null) {
                                                        id = R.ViewIds.homeScore;
                                                        TextView textView7 = (TextView) g.a_2.e(view, id);
                                                        if (textView7 != null) {
                                                            id = R.ViewIds.homeTeamEvents;
                                                            TextView textView8 = (TextView) g.a_2.e(view, id);
                                                            if (textView8 != null) {
                                                                id = R.ViewIds.homeTeamName;
                                                                TextView textView9 = (TextView) g.a_2.e(view, id);
                                                                if (textView9 != null) {
                                                                    id = R.ViewIds.infoText;
                                                                    TextView textView10 = (TextView) g.a_2.e(view, id);
                                                                    if (textView10 != null) {
                                                                        id = R.ViewIds.mainContent;
                                                                        View findViewByIdRecursive3 = g.a_2.e(view, id);
                                                                        if (findViewByIdRecursive3 != null) {
                                                                            id = R.ViewIds.matchDate;
                                                                            TextView textView11 = (TextView) g.a_2.e(view, id);
                                                                            if (textView11 != null) {
                                                                                id = R.ViewIds.matchTime;
                                                                                TextView textView12 = (TextView) g.a_2.e(view, id);
                                                                                if (textView12 != null) {
                                                                                    id = R.ViewIds.notificationIcon;
                                                                                    ImageView imageView3 = (ImageView) g.a_2.e(view, id);
                                                                                    if (imageView3 != null) {
                                                                                        // Argument order must match the constructor exactly.
                                                                                        // The many TextView arguments would accept a swap
                                                                                        // silently.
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
        // id still holds the last ID tried, which is the missing one.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

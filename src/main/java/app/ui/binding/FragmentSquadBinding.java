/*
 * Wraps a layout whose root is a single players list, exposed as both the home list and the away
 * list.
 */
package app.ui.binding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

import com.cysanix.opta.football.players.PlayersView;

public final class FragmentSquadBinding implements ViewBinding {
    public final PlayersView homePlayers;
    public final PlayersView awayPlayers;

    public FragmentSquadBinding(PlayersView homePlayersView, PlayersView awayPlayersView) {
        this.homePlayers = homePlayersView;
        this.awayPlayers = awayPlayersView;
    }

    /** fragment_squad: the root is the one players list, standing for both lists. */
    public static FragmentSquadBinding bind(View view) {
        PlayersView players = (PlayersView) view;
        // Both fields hold the same object, so anything done to homePlayers also shows on
        // awayPlayers; a root that is not a PlayersView throws ClassCastException.
        return new FragmentSquadBinding(players, players);
    }

    @Override
    public PlayersView getRoot() {
        return homePlayers;
    }
}

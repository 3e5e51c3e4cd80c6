/*
 * Hands out a new MatchesTeamViewModel on each get(); Holder keeps one shared provider, created
 * when Holder is first used.
 */
package app.matches.team;

/** Provides the team matches pager's view model, which needs nothing from the component. */
public final class MatchesTeamProvider implements javax.inject.Provider<MatchesTeamViewModel> {
    @Override
    public MatchesTeamViewModel get() {
        return new MatchesTeamViewModel();
    }

    public static final class Holder {
        public static final MatchesTeamProvider INSTANCE = new MatchesTeamProvider();
    }
}

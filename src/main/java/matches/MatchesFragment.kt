package matches

/** The matches hub as MainEventHandler and MainActivity name it (stands for app.matches.team.MatchesFragment). */
typealias MatchesFragment = app.matches.team.MatchesFragment

/** MainActivity tests the shown fragment against this name (the hub, not the tab enum of app.matches.team). */
typealias MatchesTab = app.matches.team.MatchesFragment

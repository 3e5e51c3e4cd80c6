package app.matches.team

/** The team page's tabs, as MatchesTeamFragment calls them (NAMES: TeamTab = MatchesTab2). */
typealias TeamTab = MatchesTab2

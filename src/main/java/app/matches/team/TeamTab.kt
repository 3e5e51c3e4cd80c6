package app.matches.team

/** The team page's tabs, as MatchesTeamFragment calls them (stands for MatchesTab2). */
typealias TeamTab = MatchesTab2

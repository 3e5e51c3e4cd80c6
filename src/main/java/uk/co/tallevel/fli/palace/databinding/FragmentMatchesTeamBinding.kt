package uk.co.tallevel.fli.palace.databinding

/** fragment_matches_team: tabs and pager of one team's page (stands for app.ui.binding.MatchesPagerBinding). */
typealias FragmentMatchesTeamBinding = app.ui.binding.MatchesPagerBinding

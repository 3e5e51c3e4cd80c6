package uk.co.tallevel.fli.palace.databinding

/** fragment_matches: tabs, PCB container and team pager (stands for app.ui.binding.MatchesTabsBinding). */
typealias FragmentMatchesBinding = app.ui.binding.MatchesTabsBinding

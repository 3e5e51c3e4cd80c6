/*
 * A standings group whose teams the repository concatenates across groups.
 */
package com.cysanix.opta.footballstandings.models

data class StandingsGroup(
        var teams: List<StandingsTeam>
)

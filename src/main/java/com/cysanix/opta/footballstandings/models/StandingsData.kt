package com.cysanix.opta.footballstandings.models

data class StandingsData(

        var competition: StandingsCompetition,
        var groups: List<StandingsGroup>
) {
    // The group containing the given team, or the last group if none does
    fun getCurrentGroup(senderTeamId: String?): StandingsGroup {
        groups.forEach {
            // A null senderTeamId matches no team, because teamId is never null.
            if (it.teams.find { it.teamId == senderTeamId } != null) {
                return it
            }
        }

        // Throws NoSuchElementException when there are no groups.
        return groups.last()
    }
}

/*
 * Fetches a team's current match through MatchService and unwraps the response to its Match
 * payload, returning it as a single-value Rx stream.
 */
package com.cysanix.opta.football.match.main.data

import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.core.models.Match
import io.reactivex.Single

class CurrentMatchRepository(private val matchService: MatchService) {

    /**
     * Get a "current match" for a team.
     */
    fun getCurrentMatch(
        teamId: String,
        competitionIds: List<String>? = null
    ): Single<Match> {
        return matchService.current(teamId, competitionIds, true).map { it.data }
    }
}

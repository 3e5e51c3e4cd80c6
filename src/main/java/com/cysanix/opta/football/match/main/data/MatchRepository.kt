/*
 * Implements MatchDataSource by calling MatchService and mapping each response wrapper to its data
 * field, so consumers get Match and CommentaryData directly; service errors pass through the
 * Single unmapped.
 */
package com.cysanix.opta.football.match.main.data

import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.core.models.CommentaryData
import com.cysanix.opta.football.core.models.Match
import io.reactivex.Single

class MatchRepository(override val matchService: MatchService) : MatchDataSource {

    override fun getMatch(matchId: String): Single<Match> {
        return matchService.match(matchId).map { it.data }
    }

    /**
     * Get a "current match" for a team.
     */
    override fun getCurrentMatch(
        teamId: String,
        competitionIds: List<String>?
    ): Single<Match> {
        // Callers may omit competitionIds: the null default declared on MatchDataSource applies,
        // since a Kotlin override cannot redeclare defaults.
        return matchService.current(teamId, competitionIds, true).map { it.data }
    }

    override fun getCommentary(matchId: String): Single<CommentaryData> {
        return matchService.commentary(matchId).map { it.data }
    }
}

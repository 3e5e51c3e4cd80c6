/*
 * Thin pass-through over MatchService that returns the raw response wrappers rather than unwrapped
 * models, so callers read the data field themselves; each method forwards its arguments and
 * returns the service's Single unchanged.
 */
package com.cysanix.opta.football.match.main.data

import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.core.models.CommentaryResponse
import com.cysanix.opta.football.core.models.MatchResponse
import com.cysanix.opta.football.core.models.MatchesResponse
import io.reactivex.Single

class FootballMatchRepository(private val service: MatchService) {

    /**
     * Get a "current match" for a team.
     */
    fun getCurrentMatch(
        teamId: String,
        competitionIds: List<String>? = null
    ): Single<MatchResponse> = service.current(teamId, competitionIds, true)

    fun getMatch(matchId: String): Single<MatchResponse> = service.match(matchId)

    fun getMatchCommentary(matchId: String): Single<CommentaryResponse> = service.commentary(matchId)

    fun getMatchesV2(matchId: String): Single<MatchesResponse> = service.getMatchesV2(matchId)

    /**
     * Joins the ids with commas into the single string the other overload sends, so ["a", "b"]
     * becomes "a,b".
     */
    fun getMatchesV2(matchIds: List<String>): Single<MatchesResponse> = service.getMatchesV2(matchIds.joinToString(","))
}

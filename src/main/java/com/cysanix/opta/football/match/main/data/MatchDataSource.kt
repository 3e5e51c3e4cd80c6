/*
 * Contract for loading a match, a team's current match and a match's commentary as unwrapped
 * models, exposing the MatchService that implementations call.
 */
package com.cysanix.opta.football.match.main.data

import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.core.models.CommentaryData
import com.cysanix.opta.football.core.models.Match
import io.reactivex.Single

interface MatchDataSource {

    val matchService: MatchService

    fun getMatch(matchId: String): Single<Match>

    fun getCurrentMatch(
        teamId: String,
        competitionIds: List<String>? = null
    ): Single<Match>

    fun getCommentary(matchId: String): Single<CommentaryData>
}

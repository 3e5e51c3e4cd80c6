/*
 * Carries one match's teams, scores and competition together with its commentary entries; every
 * field except the entry list may be null.
 */
package com.cysanix.opta.football.core.models

data class CommentaryData(
    val id: String?,
    val feedMatchId: Long?,
    val homeTeamName: String?,
    val homeTeamId: String?,
    val homeScore: Int?,
    val awayTeamName: String?,
    val awayTeamId: String?,
    val awayScore: Int?,
    val competitionId: Int?,
    val competition: String?,
    val commentaryEntries: List<CommentaryEntry>
)

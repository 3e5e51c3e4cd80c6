/*
 * Carries a team's identity and score; images, players, penalty score and stats default to null.
 */
package com.cysanix.opta.football.core.models

data class Team(
    val id: String,
    val name: String,
    val shortName: String?,
    val score: Int?,
    val imageUrls: TeamImageUrls? = null,
    val players: List<Player>? = null,
    val penaltyScore: Int? = null,
    val teamStats: TeamStats? = null
)

/*
 * Wraps one Match and gives read access to both teams' names, ids, formations and player lists,
 * turning null collections into empty lists. The mutable event and player lists start empty and
 * nothing in this class fills them, so callers assign them.
 */
package com.cysanix.opta.football.match.lineup.data

import com.cysanix.opta.football.core.models.BookingDetails
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.core.models.SubstitutionDetails
import com.cysanix.opta.football.core.models.Team

class LineupsRepository(val match: Match) {
    /**
     * A null events list becomes empty, so callers can iterate without a null check.
     */
    val matchEvents = match.events ?: emptyList()

    var bookingEvents: List<BookingDetails> = emptyList()
    var substitutionEvents: List<SubstitutionDetails> = emptyList()

    var homeFormationPlayers: List<Player> = emptyList()
    var homeListPlayers: List<Player> = emptyList()
    var homeSubs: List<Player> = emptyList()
    var awayFormationPlayers: List<Player> = emptyList()
    var awayListPlayers: List<Player> = emptyList()
    var awaySubs: List<Player> = emptyList()

    private fun getHomeTeam(): Team = this.match.homeTeam
    private fun getAwayTeam(): Team = this.match.awayTeam

    fun getHomeTeamName() = getHomeTeam().name
    fun getAwayTeamName() = getAwayTeam().name
    /**
     * Null when teamStats is null or carries no formation.
     */
    fun getHomeFormation() = getHomeTeam().teamStats?.formation
    fun getAwayFormation() = getAwayTeam().teamStats?.formation
    fun getHomeTeamId() = getHomeTeam().id
    fun getAwayTeamId() = getAwayTeam().id

    /**
     * Null players become an empty list; the order is whatever the team model holds.
     */
    fun getHomePlayersRaw() = getHomeTeam().players ?: emptyList()
    fun getAwayPlayersRaw() = getAwayTeam().players ?: emptyList()
}

/*
 * Groups a team's counts, possession as a Float and a formation string; no field is nullable or
 * defaulted.
 */
package com.cysanix.opta.football.core.models

data class TeamStats(
    val cornersWon: Int,
    val freeKicksWon: Int,
    val freeKicksConceded: Int,
    val numberOfFouls: Int,
    val teamYellowCards: Int,
    val teamRedCards: Int,
    val possession: Float,
    val shotsOnGoal: Int,
    val shotsOnTarget: Int,
    val formation: String
)

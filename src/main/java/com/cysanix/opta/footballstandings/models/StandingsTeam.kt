/*
 * Holds one team's standings row, with table position, match and goal counts, points, names and
 * image URLs.
 */
package com.cysanix.opta.footballstandings.models

import com.cysanix.opta.football.core.models.TeamImageUrls

/**
 * Only imageUrls lacks a default, and goalDifference, declared in the body, is left out of equals,
 * hashCode and copy.
 */
data class StandingsTeam(

        var position: Int = 0,
        var played: Int = 0,
        var goalsFor: Int = 0,
        var goalsAgainst: Int = 0,
        var points: Int = 0,
        var won: Int = 0,
        var drawn: Int = 0,
        var lost: Int = 0,
        var name: String = "",
        var shortName: String = "",
        var teamId: String = "",
        var positionStartDay: Int? = null,

        val imageUrls: TeamImageUrls?
) {
    // Always computed from goals; the stored value is never read
    var goalDifference: Int = 0
        get() = goalsFor - goalsAgainst
}

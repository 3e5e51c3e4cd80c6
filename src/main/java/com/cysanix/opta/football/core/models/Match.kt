/*
 * Represents one football match as read from JSON, where Gson maps the competition key onto
 * competitionName, and derives the competition and the kickoff time on each read.
 */
package com.cysanix.opta.football.core.models

import com.google.gson.annotations.SerializedName
import com.cysanix.opta.football.core.Competition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class Match(
    var id: String,
    var feedMatchId: Long,
    var homeTeam: Team,
    var awayTeam: Team,
    val date: String? = null,
    val round: Int? = null,
    val roundType: String? = null,
    val competitionId: Int?,
    @SerializedName("competition")
    val competitionName: String?,
    val events: List<Event>? = null,
    val status: String,
    val venue: Venue? = null,
    val minute: Int? = null,
    val period: String? = null,
    val seasonId: Int?
) {
    val competition: Competition?
        get() = Competition.fromId(competitionId)

    /**
     * Null when date is null; otherwise e.g. 2020-05-01T18:30:00.000Z parses to a Date, and
     * malformed text makes parse throw.
     */
    val kickoff: Date?
        get() = date?.let {
            SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                Locale.getDefault()
            )
        }?.apply {
            // Because 'Z' is matched as literal text, the zone must be set to GMT explicitly or
            // the default zone applies.
            timeZone = TimeZone.getTimeZone("GMT")
        }?.parse(date)
}

/*
 * Models one match as received from the service and parses its kick-off time during construction.
 */
package com.cysanix.nonopta.matches.core.data.model

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class NonOptaMatchApi @Throws(ParseException::class) constructor(
    val id: String,
    val date: String,
    val publishDate: String?,
    val status: String?,
    val homeTeam: NonOptaTeamApi,
    val awayTeam: NonOptaTeamApi,
    val type: String,
    val season: Int,
    val venue: String?,
    val sport: String
) {
    /**
     * Reads date as a GMT timestamp with milliseconds and a literal Z, such as
     * 2020-03-01T15:00:00.000Z; a mismatch throws ParseException out of the constructor.
     */
    val kickOff: Date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        .apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
        .parse(date)
}

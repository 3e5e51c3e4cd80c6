/*
 * Converts service match models into display items. It splits the timestamp into a date label and
 * a clock time and turns nullable fields into text. Lists and single matches go through the same
 * per-match map, and no state is kept between calls.
 */
package com.cysanix.nonopta.matches.core.data.model

import dates.format
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class NonOptaMatchMapper {

    /**
     * Re-parses the raw timestamp as GMT and formats it with a weekday d/M/yyyy pattern;
     * unparseable input returns an empty string instead of throwing.
     */
    fun getMatchDate(date: String): String {
        return try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                .apply {
                    timeZone = TimeZone.getTimeZone("GMT")
                }
                .parse(date)
                .format("EEE d/M/yyyy")
        } catch (e: ParseException) {
            ""
        }
    }

    /**
     * Uses the same parse with an HH:mm pattern, and failures also give an empty string.
     */
    fun getMatchTime(date: String): String {
        return try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                .apply {
                    timeZone = TimeZone.getTimeZone("GMT")
                }
                .parse(date)
                .format("HH:mm")
        } catch (e: ParseException) {
            ""
        }
    }

    /**
     * A missing venue becomes empty text, while null status, crests and scores stay null; a score
     * of 2 becomes "2".
     */
    fun map(match: NonOptaMatchApi): NonOptaMatchItem {
        return NonOptaMatchItem(
            id = match.id,
            date = match.date,
            matchDate = getMatchDate(match.date),
            venue = match.venue ?: "",
            status = match.status,
            type = match.type,
            time = getMatchTime(match.date),
            homeTeamName = match.homeTeam.name,
            homeTeamCrest = match.homeTeam.crestUrl,
            homeTeamScore = match.homeTeam.score?.toString(),
            awayTeamName = match.awayTeam.name,
            awayTeamCrest = match.awayTeam.crestUrl,
            awayTeamScore = match.awayTeam.score?.toString()
        )
    }

    fun map(matches: List<NonOptaMatchApi>): List<NonOptaMatchItem> {
        return matches.map(this::map)
    }
}

/*
 * Describes one timed match event with its period, clock string and minute and second. The team
 * and the three detail objects default to null, so a caller passes only the detail that applies.
 */
package com.cysanix.opta.football.core.models

data class Event(
    val period: String,
    val time: String,
    val minute: Int,
    val second: Int,

    val teamId: String? = null,
    val type: String,
    val goalDetails: GoalDetails? = null,
    val bookingDetails: BookingDetails? = null,
    val substitutionDetails: SubstitutionDetails? = null
)

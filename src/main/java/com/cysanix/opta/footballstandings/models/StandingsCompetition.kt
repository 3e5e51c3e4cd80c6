/*
 * Competition part of the standings payload, whose qualifications may be null.
 */
package com.cysanix.opta.footballstandings.models

data class StandingsCompetition(

        var qualifications: List<StandingsQualification>?
)

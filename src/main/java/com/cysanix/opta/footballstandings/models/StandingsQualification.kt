/*
 * Links a team id to a qualification type and reason.
 */
package com.cysanix.opta.footballstandings.models

data class StandingsQualification(

        var type: String,
        var teamId: String,
        var reason: String
)

/*
 * Top-level standings response, from which the repository reads data.groups.
 */
package com.cysanix.opta.footballstandings.models

data class StandingsResponse(

        var data: StandingsData
)

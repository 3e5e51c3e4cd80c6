/*
 * Holds a team's display name with its team and competition identifiers.
 */
package app.bridge.model

import app.util2.TextResource

data class TeamInfo(
        val name: TextResource,
        val teamId: String,
        val competitionId: String
)

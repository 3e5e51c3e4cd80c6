/*
 * Holds a match flattened into display strings, plus flags that choose between showing the score
 * and the time.
 */
package com.cysanix.nonopta.matches.core.data.model

data class NonOptaMatchItem(
    val id: String,
    val date: String,
    val matchDate: String,
    val venue: String,
    val status: String?,
    val type: String,
    val time: String,
    val homeTeamName: String,
    val homeTeamCrest: String?,
    val homeTeamScore: String?,
    val awayTeamName: String,
    val awayTeamCrest: String?,
    val awayTeamScore: String?
) {
    /**
     * Any non-null status turns the score on, so the two flags are always opposite.
     */
    val shouldShowScore: Boolean
        get() = status != null

    val shouldShowTime: Boolean
        get() = !shouldShowScore
}

/*
 * Pairs a goal's scorer with its kind; either may be null.
 */
package com.cysanix.opta.football.core.models

data class GoalDetails(
    val player: Player?,
    val type: GoalDetailsType?
)

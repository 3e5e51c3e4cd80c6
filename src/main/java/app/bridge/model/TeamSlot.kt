/*
 * Either a filled slot that wraps a TeamInfo or the singleton Empty placeholder.
 */
package app.bridge.model

sealed class TeamSlot {
    data class Team(val teamInfo: TeamInfo) : TeamSlot()
    object Empty : TeamSlot()
}

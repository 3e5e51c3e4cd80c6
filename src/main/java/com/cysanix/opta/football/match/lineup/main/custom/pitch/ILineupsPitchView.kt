/*
 * Contract between LineupsPitchPresenter and the pitch view: the presenter pushes each side's
 * layout, formation and reordered players through setHomeFormation and setAwayFormation.
 */
package com.cysanix.opta.football.match.lineup.main.custom.pitch

import com.cysanix.opta.football.core.models.Player

interface ILineupsPitchView {
    fun setup(
            homeFormation: String?,
            homePlayers: List<Player>,
            awayFormation: String?,
            awayPlayers: List<Player>
    )

    fun setHomeFormation(layout: Int, formation: String?, players: List<Player>)
    fun setAwayFormation(layout: Int, formation: String?, players: List<Player>)
    fun updateFormation(reverse: Boolean)
}

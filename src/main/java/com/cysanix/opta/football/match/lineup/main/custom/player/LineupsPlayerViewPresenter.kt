/*
 * Maps a Player model onto the view contract in a fixed order: shirt tint and labels, then
 * substitutions, then events. A marker is shown only when its stat or flag is set, and missing
 * stats or null flags leave it hidden.
 */
package com.cysanix.opta.football.match.lineup.main.custom.player

import com.cysanix.opta.football.core.models.Player

class LineupsPlayerViewPresenter(val view: ILineupsPlayerView) {

    fun setPlayer(player: Player) {
        setShirt(player)
        setSubstitutions(player)
        setEvents(player)
    }

    fun setShirt(player: Player) {
        // A null playsHome counts as away.
        val tintColor = view.getTintColor(player.teamId, player.playsHome ?: false)
        view.setTintColor(tintColor)
        view.setShirtNumberColor(tintColor)
        view.setName(player.formationName)
        view.setShirtNumber(player.shirtNumber.toString())
    }

    fun setSubstitutions(player: Player) {
        player.playerStats?.subsOn?.let {
            if (it == 1) {
                view.setSubOn()
            }
        }

        player.playerStats?.subsOff?.let {
            // Only a value of exactly 1 shows the marker, so 0 or 2 shows nothing.
            if (it == 1) {
                view.setSubOff()
            }
        }
    }

    fun setEvents(player: Player) {
        player.playerStats?.goals?.let {
            if (it > 0) {
                view.setGoal()
            }
        }

        if (player.captain == true) {
            view.setCaptain()
        }

        if (player.booked == true) {
            view.setYellowCard()
        }

        // Runs after the yellow card check, so a player who is both booked and sent off ends with
        // the red icon on the shared booking image.
        if (player.sentOff == true) {
            view.setRedCard()
        }
    }
}

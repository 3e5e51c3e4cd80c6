/*
 * Contract the lineup player presenter drives: setters for one player's shirt, name and event
 * markers, plus a lookup that resolves the shirt tint colour.
 */
package com.cysanix.opta.football.match.lineup.main.custom.player

import com.cysanix.opta.football.core.models.Player

interface ILineupsPlayerView {
    fun setShirtNumber(shirtNumber: String)
    fun setName(name: String)
    fun setGoal()
    fun setShirtNumberColor(color: Int)
    fun setTintColor(color: Int)
    fun setSubOn()
    fun setSubOff()
    fun setYellowCard()
    fun setRedCard()
    fun setCaptain()
    fun getTintColor(teamId: String?, playsHome: Boolean): Int
    fun setup(player: Player)
}

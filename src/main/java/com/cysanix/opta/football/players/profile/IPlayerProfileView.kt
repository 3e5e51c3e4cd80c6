/*
 * Declares the nullable text properties that PlayerProfilePresenter assigns to fill in a player
 * profile display.
 */
package com.cysanix.opta.football.players.profile

interface IPlayerProfileView {
    var playerId: String?
    var number: String?
    var name: String?
    var nationality: String?
    var dob: String?

    var position: String?
    var height: String?
    var weight: String?

}

/*
 * Holds the player list that Gson reads from the JSON "data" field.
 */
package com.cysanix.opta.football.players.models

import com.google.gson.annotations.SerializedName
import com.cysanix.opta.football.core.models.Player

data class PlayersResponse(
    @SerializedName("data")
    var players: List<Player>
)

/*
 * Drives the squad list and the player card under Robolectric against the OptaBackend stub, which
 * is stopped after every test so that one test's stub never answers the next. The squad test sets
 * the team and competition ids on a PlayersView and waits for the players to arrive and the rows
 * to be laid out. It then checks the row order, the hidden fields, how many requests were made and
 * the click callback. The card test sends a Player through a Parcel, as a screen's arguments
 * would, gives the result to a PlayerProfileView and reads each row's formatted value.
 */
package com.cysanix.opta.football.players

import android.app.Activity
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.OptaBackend
import com.cysanix.opta.OptaJson
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.core.models.PlayerStats
import com.cysanix.opta.football.players.profile.PlayerProfileView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The squad list (app/squad) and the player card (player/profile) the app's screens show. */
@RunWith(RobolectricTestRunner::class)
class SquadTest {
    /**
     * Built once per test instance. setup() takes the activity through create, start and resume,
     * so views set as its content are attached and laid out.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = OptaBackend.stop()

    @Test
    fun squadIsRequestedOnceBothIdsAreSetAndListedByShirtNumber() {
        // Answers only the players path with compId 8 and returns null for anything else, so a
        // request sent with only the team id set would not get this list.
        OptaBackend.start { path, url ->
            if (path == "/opta/v1/teams/t31/players" && url.queryParameter("compId") == "8") OptaJson.list(listOf(
                OptaJson.player("p10", "Eberechi", "Eze", 10, "Midfielder"),
                OptaJson.player("p1", "Dean", "Henderson", 1, "Goalkeeper"),
                OptaJson.player("p99", "New", "Signing", null, "Unknown"),
                OptaJson.player("p7", "Ismaila", "Sarr", 7, "Forward"))) else null
        }
        ICNetwork.init(activity.application)
        val squad = PlayersView(activity)
        activity.setContentView(squad)
        val picked = mutableListOf<Player>()
        squad.callback = { picked += it }
        // SquadFragment sets the ids one after the other
        squad.teamId = "t31"
        squad.competitionId = "8"

        // There are two waits: first for the data, then for the fourth row, because the
        // RecyclerView binds its holders after the list has arrived.
        OptaBackend.waitFor { squad.players != null }
        val list = squad.findViewById<RecyclerView>(R.id.opta__recycler)
        OptaBackend.waitFor { list.findViewHolderForAdapterPosition(3) != null }
        val rows = (0..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // Rows are sorted by shirt number, with the player who has none first. The input order 10,
        // 1, none, 7 comes out as none, 1, 7, 10, and the missing number is shown as empty text.
        assertEquals(listOf("", "1", "7", "10"), rows.map { it.findViewById<TextView>(R.id.opta__shirt_number_tv).text.toString() })
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.opta__shirt_number_tv).visibility)
        // "Unknown" positions are dropped
        assertEquals(View.INVISIBLE, rows[0].findViewById<View>(R.id.opta__player_position_tv).visibility)
        assertEquals("Ismaila Sarr", rows[2].findViewById<TextView>(R.id.opta__player_name_tv).text)
        // Setting two ids one after the other must trigger a single request, not one per id.
        assertEquals(1, OptaBackend.requests.count { it.encodedPath().endsWith("/players") })
        rows[3].performClick()
        // Row 3 holds shirt number 10, so the callback receives p10.
        assertEquals("p10", picked.single().id)
        assertEquals(View.GONE, squad.findViewById<View>(R.id.opta__loadingState).visibility)
    }

    @Test
    fun playerCardShowsTheParcelledPlayersDetails() {
        ICNetwork.init(activity.application)
        val player = Player(id = "p1", playerId = "p1", firstName = "Dean", lastName = "Henderson", birthDate = "1997-03-12T00:00:00.000Z",
            nationality = null, country = "England", height = "1.88", weight = "85", shirtNumber = 1, position = "Goalkeeper",
            playerStats = PlayerStats(goals = 0, subsOn = null, subsOff = 1))
        // the profile screen receives the player in its arguments
        val parcel = Parcel.obtain()
        player.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val received = Player.CREATOR.createFromParcel(parcel)
        assertEquals(player, received)

        val card = PlayerProfileView(activity)
        card.player = received
        // Each detail row is an included layout that reuses one value TextView id, so the lookup
        // goes through the row's container first.
        fun row(id: Int) = card.findViewById<View>(id).findViewById<TextView>(com.cysanix.opta.football.players.R.id.opta__player_profile_row_value).text.toString()
        assertEquals("Dean Henderson", card.findViewById<TextView>(R.id.opta__player_name_tv).text.toString())
        assertEquals("1", card.findViewById<TextView>(R.id.opta__shirt_number_tv).text.toString())
        // Height and weight gain their units, and the ISO birth timestamp is shown as
        // day/month/year.
        assertEquals(listOf("12/03/1997", "England", "1.88m", "85kg"), listOf(row(R.id.opta__player_dob_layout),
            row(R.id.opta__player_nationality_layout), row(R.id.opta__player_height_layout), row(R.id.opta__player_weight_layout)))

        // When height and weight are missing, the row falls back to a dash.
        card.player = received.copy(height = null, weight = null)
        assertEquals("-", row(R.id.opta__player_height_layout))
    }
}

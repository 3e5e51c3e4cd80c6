/*
 * Turns each team's formation and lineup into what the pitch view draws: LineupsPitchRepository
 * supplies the layout resource, and getPlayers reorders the players to match that layout's slots.
 * setup handles home and then away, calling the view for a side only when its formation is one of
 * the 23 known strings. Every getPlayersXXX method builds a new 11-item list by taking each input
 * index from 0 to 10 exactly once. It therefore needs at least 11 players, throws
 * IndexOutOfBoundsException with fewer, and drops anything past index 10. Index 0 stays first in
 * every mapping.
 */
package com.cysanix.opta.football.match.lineup.main.custom.pitch

import android.annotation.SuppressLint
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.lineup.data.LineupsPitchRepository

class LineupsPitchPresenter(val view: ILineupsPitchView,
                            private val repository: LineupsPitchRepository) {

    // Reorders the lineup into the slot order of the formation's layout; null for unknown formations.
    @SuppressLint("RestrictedApi")
    fun getPlayers(formation: String?, players: List<Player>) = when (formation) {
        "442" -> getPlayers442(players)
        "352" -> getPlayers352(players)
        "433" -> getPlayers433(players)
        "41212" -> getPlayers41212(players)
        "451" -> getPlayers451(players)
        "3142" -> getPlayers3142(players)
        "4231" -> getPlayers4231(players)
        "4411" -> getPlayers4411(players)
        "4312" -> getPlayers4312(players)
        "343" -> getPlayers343(players)
        "343d" -> getPlayers343d(players)
        "3421" -> getPlayers3421(players)
        "3412" -> getPlayers3412(players)
        "532" -> getPlayers532(players)
        "4321" -> getPlayers4321(players)
        "541" -> getPlayers541(players)
        "4240" -> getPlayers4240(players)
        "4141" -> getPlayers4141(players)
        "4132" -> getPlayers4132(players)
        "3331" -> getPlayers3331(players)
        "3241" -> getPlayers3241(players)
        "4222" -> getPlayers4222(players)
        "3511" -> getPlayers3511(players)
        else -> null
    }

    /**
     * Example: for players p0..p10 this returns p0, p4, p3, p5, p7, p2, p10, p1, p6, p9, p8.
     */
    fun getPlayers3142(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[4],
                players[3],
                players[5],
                players[7],
                players[2],
                players[10],
                players[1],
                players[6],
                players[9],
                players[8]
        )
    }

    /**
     * Every formation starting with 3 begins 0, 4, 3, 5; this one continues 2, 1, 7, 10, 6, 9, 8.
     */
    fun getPlayers3241(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[4],
                players[3],
                players[5],
                players[2],
                players[1],
                players[7],
                players[10],
                players[6],
                players[9],
                players[8]
        )
    }

    /**
     * Differs from getPlayers3142 only from slot 6 on: 1, 6, 10, 9, 8 instead of 10, 1, 6, 9, 8.
     */
    fun getPlayers3331(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[4],
                players[3],
                players[5],
                players[7],
                players[2],
                players[1],
                players[6],
                players[10],
                players[9],
                players[8]
        )
    }

    /**
     * Same index order as getPlayers343; only the layout chosen by the repository differs.
     */
    fun getPlayers3412(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[4],
                players[3],
                players[5],
                players[2],
                players[7],
                players[1],
                players[6],
                players[8],
                players[10],
                players[9]
        )
    }

    /**
     * Same as getPlayers3412 except the last three slots take 10, 9, 8 rather than 8, 10, 9.
     */
    fun getPlayers3421(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[4],
                players[3],
                players[5],
                players[2],
                players[7],
                players[1],
                players[6],
                players[10],
                players[9],
                players[8]
        )
    }

    /**
     * Example: p0..p10 become p0, p4, p3, p5, p2, p7, p1, p6, p8, p10, p9.
     */
    fun getPlayers343(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[4],
                players[3],
                players[5],
                players[2],
                players[7],
                players[1],
                players[6],
                players[8],
                players[10],
                players[9]
        )
    }

    /**
     * Like getPlayers343 but with slots 4 and 5 swapped, taking index 7 before index 2.
     */
    fun getPlayers343d(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[4],
                players[3],
                players[5],
                players[7],
                players[2],
                players[1],
                players[6],
                players[8],
                players[10],
                players[9]
        )
    }

    /**
     * Puts index 10 in slot 4, right after the shared 0, 4, 3, 5 prefix.
     */
    fun getPlayers3511(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[4],
                players[3],
                players[5],
                players[10],
                players[2],
                players[7],
                players[1],
                players[6],
                players[9],
                players[8]
        )
    }

    /**
     * Matches getPlayers3511 in the first nine slots and ends with 8, 9 instead of 9, 8.
     */
    fun getPlayers352(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[4],
                players[3],
                players[5],
                players[10],
                players[2],
                players[7],
                players[1],
                players[6],
                players[8],
                players[9]
        )
    }

    /**
     * Every formation starting with 4 begins 0, 2, 5, 1, 4; from slot 5 this one takes 3, 10, 6,
     * 7, 8, 9.
     */
    fun getPlayers41212(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[3],
                players[10],
                players[6],
                players[7],
                players[8],
                players[9]
        )
    }

    /**
     * Example: p0..p10 become p0, p2, p5, p1, p4, p3, p7, p10, p6, p9, p8.
     */
    fun getPlayers4132(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[3],
                players[7],
                players[10],
                players[6],
                players[9],
                players[8]
        )
    }

    /**
     * After the shared prefix and index 3, takes 10, 9, 6, 7, 8.
     */
    fun getPlayers4141(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[3],
                players[10],
                players[9],
                players[6],
                players[7],
                players[8]
        )
    }

    /**
     * Same as getPlayers4132 except the last two slots take 8, 9 instead of 9, 8.
     */
    fun getPlayers4222(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[3],
                players[7],
                players[10],
                players[6],
                players[8],
                players[9]
        )
    }

    /**
     * Tail after index 3 is 7, 9, 10, 6, 8.
     */
    fun getPlayers4231(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[3],
                players[7],
                players[9],
                players[10],
                players[6],
                players[8]
        )
    }

    /**
     * Tail after index 3 is 7, 10, 9, 6, 8, starting like getPlayers4222 but diverging at slot 8.
     */
    fun getPlayers4240(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[3],
                players[7],
                players[10],
                players[9],
                players[6],
                players[8]
        )
    }

    /**
     * Same as getPlayers41212 except the last two slots take 9, 8 instead of 8, 9.
     */
    fun getPlayers4312(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[3],
                players[10],
                players[6],
                players[7],
                players[9],
                players[8]
        )
    }

    /**
     * Keeps indices 6 and 7 in input order in slots 6 and 7, then takes 10, 9, 8 in descending
     * order.
     */
    fun getPlayers4321(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[3],
                players[6],
                players[7],
                players[10],
                players[9],
                players[8]
        )
    }

    /**
     * Example: p0..p10 become p0, p2, p5, p1, p4, p3, p7, p6, p8, p10, p9.
     */
    fun getPlayers433(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[3],
                players[7],
                players[6],
                players[8],
                players[10],
                players[9]
        )
    }

    /**
     * Shares slots 0 to 8 with getPlayers442, where index 10 sits in slot 5 and index 3 in slot 8;
     * only the last two slots are swapped.
     */
    fun getPlayers4411(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[10],
                players[7],
                players[6],
                players[3],
                players[9],
                players[8]
        )
    }

    /**
     * Example: p0..p10 become p0, p2, p5, p1, p4, p10, p7, p6, p3, p8, p9.
     */
    fun getPlayers442(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[10],
                players[7],
                players[6],
                players[3],
                players[8],
                players[9]
        )
    }

    /**
     * The only mapping that puts index 9 in slot 5; index 3 moves as late as slot 9.
     */
    fun getPlayers451(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[2],
                players[5],
                players[1],
                players[4],
                players[9],
                players[10],
                players[7],
                players[6],
                players[3],
                players[8]
        )
    }

    /**
     * Both formations starting with 5 begin 0, 4, 2, 3, 1, 5, a different prefix from the
     * formations starting with 3 or 4.
     */
    fun getPlayers532(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[4],
                players[2],
                players[3],
                players[1],
                players[5],
                players[7],
                players[10],
                players[6],
                players[8],
                players[9]
        )
    }

    /**
     * Example: p0..p10 become p0, p4, p2, p3, p1, p5, p10, p9, p6, p7, p8.
     */
    fun getPlayers541(players: List<Player>): List<Player> {
        return listOf(
                players[0],
                players[4],
                players[2],
                players[3],
                players[1],
                players[5],
                players[10],
                players[9],
                players[6],
                players[7],
                players[8]
        )
    }

    /**
     * Home is resolved and pushed before away, and the two sides are independent, so an unknown
     * away formation does not stop the home side from being drawn.
     */
    fun setup(
            homeFormation: String?,
            homePlayers: List<Player>,
            awayFormation: String?,
            awayPlayers: List<Player>
    ) {
        // getFormationLayout maps unknown formations to the empty-state layout rather than null,
        // so the null result of getPlayers below is what decides whether the view is called.
        val homeLayout = this.repository.getFormationLayout(homeFormation)
        if (homeLayout != null) {
            val homePlayersResult: List<Player>? = this.getPlayers(homeFormation, homePlayers)
            // Null here means the formation, including a null one, is not among the 23 handled
            // strings, and setHomeFormation is not called.
            if (homePlayersResult != null) {
                this.view.setHomeFormation(
                        homeLayout,
                        homeFormation,
                        homePlayersResult
                )
            }
        }

        val awayLayout = this.repository.getFormationLayout(awayFormation)
        if (awayLayout != null) {
            val awayPlayersResult: List<Player>? = this.getPlayers(awayFormation, awayPlayers)
            // An unrecognised away formation skips setAwayFormation, even though its layout lookup
            // returned the empty-state layout.
            if (awayPlayersResult != null) {
                this.view.setAwayFormation(
                        awayLayout,
                        awayFormation,
                        awayPlayersResult
                )
            }
        }
    }
}

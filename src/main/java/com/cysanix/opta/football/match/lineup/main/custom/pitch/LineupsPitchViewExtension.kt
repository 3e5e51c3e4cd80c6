/*
 * Fills a lineup pitch view with eleven players by mapping list indices onto row layouts and onto
 * the player slots inside each row. Each public setter takes the pitch root and the list, and
 * looks up the goalkeeper, defence, midfield and attack rows by id. It then hands consecutive runs
 * of indices to a private helper picked by the row's size. The helpers find the slot views
 * player_c, player_l, player_lc, player_r and player_rc inside that row and call setup on each
 * with one player. Within a row the list order follows the helper's parameter order, not left to
 * right on screen. No state is kept between calls.
 */
package com.cysanix.opta.football.match.lineup.main.custom.pitch

import android.view.View
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.lineup.main.custom.player.LineupsPlayerView

/**
 * Has no instance members; every function lives in the companion object, so callers invoke them on
 * the class name without creating an instance.
 */
class LineupsPitchViewExtension {

    // Each formation expects 11 players ordered from goalkeeper through defence and midfield to attack.
    companion object {
        /**
         * Rows of 1, 4, 2, 3 and 1. Every players[i] argument is evaluated before its helper runs,
         * so a list shorter than 11 throws IndexOutOfBoundsException even when view is null. Apart
         * from that, a null view makes each helper skip its row. In midfield_layout_1, index 7
         * lands on player_c, 8 on player_l and 9 on player_r.
         */
        fun set4231(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            setFormationCentreTwo(
                    view?.findViewById(R.id.midfield_layout_0),
                    players[5], players[6]
            )
            setFormationCentreThree(
                    view?.findViewById(R.id.midfield_layout_1),
                    players[7], players[8], players[9]
            )
            setFormationCentreOne(view?.findViewById(R.id.attack_layout), players[10])
        }

        /**
         * Rows of 1, 4, 3, 1 and 2. Index 5 takes the centre of midfield_layout_0 with 6 and 7
         * either side, index 8 sits alone in player_c of midfield_layout_1, and 9 and 10 go to
         * attack left and right.
         */
        fun set4312(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            setFormationCentreThree(
                    view?.findViewById(R.id.midfield_layout_0),
                    players[5], players[6], players[7]
            )
            setFormationCentreOne(view?.findViewById(R.id.midfield_layout_1), players[8])
            setFormationCentreTwo(
                    view?.findViewById(R.id.attack_layout),
                    players[9], players[10]
            )
        }

        /**
         * Rows of 1, 4, 4 and 2, using the unsuffixed midfield_layout. Through the four-slot
         * helper, index 5 goes to player_l, 6 to player_lc, 7 to player_r and 8 to player_rc.
         */
        fun set442(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            setFormationCentreFour(
                    view?.findViewById(R.id.midfield_layout),
                    players[5], players[6], players[7], players[8]
            )
            setFormationCentreTwo(view?.findViewById(R.id.attack_layout), players[9], players[10])
        }

        /**
         * Rows of 1, 4, 4, 1 and 1. midfield_layout_1 and attack_layout each receive one player in
         * their player_c slot, indices 9 and 10.
         */
        fun set4411(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            setFormationCentreFour(
                    view?.findViewById(R.id.midfield_layout_0),
                    players[5], players[6], players[7], players[8]
            )
            setFormationCentreOne(view?.findViewById(R.id.midfield_layout_1), players[9])
            setFormationCentreOne(view?.findViewById(R.id.attack_layout), players[10])
        }

        /**
         * Uses three midfield rows, midfield_layout_0, _1 and _2, sized 1, 2 and 1. Index 5 takes
         * the first single slot, 6 and 7 the pair, and 8 the second single slot.
         */
        fun set41212(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            setFormationCentreOne(view?.findViewById(R.id.midfield_layout_0), players[5])
            setFormationCentreTwo(
                    view?.findViewById(R.id.midfield_layout_1),
                    players[6], players[7]
            )
            setFormationCentreOne(view?.findViewById(R.id.midfield_layout_2), players[8])
            setFormationCentreTwo(
                    view?.findViewById(R.id.attack_layout),
                    players[9], players[10]
            )
        }

        /**
         * Rows of 1, 4, 5 and 1. The five-slot helper puts index 5 in the middle of
         * midfield_layout, then 6 left, 7 left-centre, 8 right and 9 right-centre.
         */
        fun set451(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            setFormationCentreFive(
                    view?.findViewById(R.id.midfield_layout),
                    players[5], players[6], players[7], players[8], players[9]
            )
            setFormationCentreOne(view?.findViewById(R.id.attack_layout), players[10])
        }

        /**
         * Rows of 1, 4, 1, 4 and 1. The lone index 5 fills midfield_layout_0 before indices 6 to 9
         * fill the four slots of midfield_layout_1.
         */
        fun set4141(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            setFormationCentreOne(view?.findViewById(R.id.midfield_layout_0), players[5])
            setFormationCentreFour(
                    view?.findViewById(R.id.midfield_layout_1),
                    players[6], players[7], players[8], players[9]
            )
            setFormationCentreOne(view?.findViewById(R.id.attack_layout), players[10])
        }

        /**
         * Rows of 1, 4, 2, 2 and 2. The pairs (5, 6), (7, 8) and (9, 10) each put their first
         * index on player_l and their second on player_r.
         */
        fun set4222(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            setFormationCentreTwo(
                    view?.findViewById(R.id.midfield_layout_0),
                    players[5], players[6]
            )
            setFormationCentreTwo(
                    view?.findViewById(R.id.midfield_layout_1),
                    players[7], players[8]
            )
            setFormationCentreTwo(view?.findViewById(R.id.attack_layout), players[9], players[10])
        }

        /**
         * Rows of 1, 3, 2, 4 and 1. The back three goes through the three-slot helper, so index 1
         * is the middle defender, with 2 on player_l and 3 on player_r.
         */
        fun set3241(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreThree(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3]
            )
            setFormationCentreTwo(view?.findViewById(R.id.midfield_layout_0), players[4], players[5])
            setFormationCentreFour(
                    view?.findViewById(R.id.midfield_layout_1),
                    players[6], players[7], players[8], players[9]
            )
            setFormationCentreOne(view?.findViewById(R.id.attack_layout), players[10])
        }

        /**
         * Rows of 1, 3, 1, 4 and 2. Index 4 sits alone in midfield_layout_0 and indices 5 to 8
         * fill midfield_layout_1.
         */
        fun set3142(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreThree(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3]
            )
            setFormationCentreOne(view?.findViewById(R.id.midfield_layout_0), players[4])
            setFormationCentreFour(
                    view?.findViewById(R.id.midfield_layout_1),
                    players[5], players[6], players[7], players[8]
            )
            setFormationCentreTwo(view?.findViewById(R.id.attack_layout), players[9], players[10])
        }

        /**
         * Rows of 1, 3, 4, 1 and 2. The four midfielders take indices 4 to 7, index 8 fills the
         * single slot of midfield_layout_1, and 9 and 10 lead the attack.
         */
        fun set3412(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreThree(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3]
            )
            setFormationCentreFour(
                    view?.findViewById(R.id.midfield_layout_0),
                    players[4], players[5], players[6], players[7]
            )
            setFormationCentreOne(view?.findViewById(R.id.midfield_layout_1), players[8])
            setFormationCentreTwo(view?.findViewById(R.id.attack_layout), players[9], players[10])
        }

        /**
         * Rows of 1, 3, 5 and 2. Index 4 is the centre of the five-slot midfield_layout, so the
         * outer midfielders are indices 5 and 7 on the left side and 6 and 8 on the right.
         */
        fun set352(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreThree(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3]
            )
            setFormationCentreFive(
                    view?.findViewById(R.id.midfield_layout),
                    players[4], players[5], players[6], players[7], players[8]
            )
            setFormationCentreTwo(view?.findViewById(R.id.attack_layout), players[9], players[10])
        }

        /**
         * Rows of 1, 3, 4, 2 and 1. The pair in midfield_layout_1 takes indices 8 and 9, and the
         * last index sits alone in attack_layout.
         */
        fun set3421(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreThree(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3]
            )
            setFormationCentreFour(
                    view?.findViewById(R.id.midfield_layout_0),
                    players[4], players[5], players[6], players[7]
            )
            setFormationCentreTwo(view?.findViewById(R.id.midfield_layout_1), players[8], players[9])
            setFormationCentreOne(view?.findViewById(R.id.attack_layout), players[10])
        }

        /**
         * Rows of 1, 4, 1, 3 and 2. Index 5 fills midfield_layout_0, and index 6 is the centre of
         * the three in midfield_layout_1, ahead of 7 and 8.
         */
        fun set4132(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            setFormationCentreOne(view?.findViewById(R.id.midfield_layout_0), players[5])
            setFormationCentreThree(
                    view?.findViewById(R.id.midfield_layout_1),
                    players[6], players[7], players[8]
            )
            setFormationCentreTwo(view?.findViewById(R.id.attack_layout), players[9], players[10])
        }

        /**
         * Rows of 1, 3, 5, 1 and 1. The five-slot midfield_layout_0 takes indices 4 to 8, with 4
         * in the middle, and indices 9 and 10 each fill one single-slot row.
         */
        fun set3511(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreThree(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3]
            )
            setFormationCentreFive(
                    view?.findViewById(R.id.midfield_layout_0),
                    players[4], players[5], players[6], players[7], players[8]
            )
            setFormationCentreOne(view?.findViewById(R.id.midfield_layout_1), players[9])
            setFormationCentreOne(view?.findViewById(R.id.attack_layout), players[10])
        }

        /**
         * Rows of 1, 3, 3, 3 and 1. In each three-player row the first index of the run is the
         * centre: 4, then 5 and 6 to the sides in midfield_layout_0, and 7, then 8 and 9 in
         * midfield_layout_1.
         */
        fun set3331(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreThree(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3]
            )
            setFormationCentreThree(
                    view?.findViewById(R.id.midfield_layout_0),
                    players[4], players[5], players[6]
            )
            setFormationCentreThree(
                    view?.findViewById(R.id.midfield_layout_1),
                    players[7], players[8], players[9]
            )
            setFormationCentreOne(view?.findViewById(R.id.attack_layout), players[10])
        }

        /**
         * Rows of 1, 5, 4 and 1. Here the defence goes through the five-slot helper, so
         * defence_layout needs player_c, player_lc and player_rc as well; index 1 is the middle
         * defender, and 2 to 5 go left, left-centre, right and right-centre.
         */
        fun set541(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFive(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4], players[5]
            )
            setFormationCentreFour(
                    view?.findViewById(R.id.midfield_layout),
                    players[6], players[7], players[8], players[9]
            )
            setFormationCentreOne(view?.findViewById(R.id.attack_layout), players[10])
        }

        /**
         * Rows of 1, 5, 3 and 2. The back five takes indices 1 to 5 as in set541, index 6 centres
         * the three-man midfield_layout, and 9 and 10 go up front.
         */
        fun set532(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFive(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4], players[5]
            )
            setFormationCentreThree(
                    view?.findViewById(R.id.midfield_layout),
                    players[6], players[7], players[8]
            )
            setFormationCentreTwo(view?.findViewById(R.id.attack_layout), players[9], players[10])
        }

        /**
         * Rows of 1, 4, 3 and 3. The attack row also uses the three-slot helper, so index 8 is the
         * centre forward, with 9 on player_l and 10 on player_r.
         */
        fun set433(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            setFormationCentreThree(
                    view?.findViewById(R.id.midfield_layout),
                    players[5], players[6], players[7]
            )
            setFormationCentreThree(
                    view?.findViewById(R.id.attack_layout),
                    players[8], players[9], players[10]
            )
        }

        /**
         * Rows of 1, 3, 4 and 3. Indices 4 to 7 fill the four-slot midfield_layout, and 8, 9 and
         * 10 fill the attack as centre, left and right.
         */
        fun set343(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreThree(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3]
            )
            setFormationCentreFour(
                    view?.findViewById(R.id.midfield_layout),
                    players[4], players[5], players[6], players[7]
            )
            setFormationCentreThree(
                    view?.findViewById(R.id.attack_layout),
                    players[8], players[9], players[10]
            )
        }

        /**
         * Rows of 1, 3, 1, 2, 1 and 3, with three midfield rows. Indices 4 and 7 each sit alone,
         * in midfield_layout_0 and midfield_layout_2, around the pair 5 and 6 in
         * midfield_layout_1.
         */
        fun set343d(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreThree(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3]
            )
            setFormationCentreOne(view?.findViewById(R.id.midfield_layout_0), players[4])
            setFormationCentreTwo(
                    view?.findViewById(R.id.midfield_layout_1),
                    players[5], players[6]
            )
            setFormationCentreOne(view?.findViewById(R.id.midfield_layout_2), players[7])
            setFormationCentreThree(
                    view?.findViewById(R.id.attack_layout),
                    players[8], players[9], players[10]
            )
        }

        /**
         * Rows of three and then two midfielders behind one striker, in the slot order
         * LineupsPitchPresenter.getPlayers4321 gives.
         */
        fun set4321(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            // Index 5 is the centre of midfield_layout_0 with 6 on player_l and 7 on player_r; the
            // next row then takes 8 on the left and 9 on the right.
            setFormationCentreThree(
                    view?.findViewById(R.id.midfield_layout_0),
                    players[5], players[6], players[7]
            )
            setFormationCentreTwo(
                    view?.findViewById(R.id.midfield_layout_1),
                    players[8], players[9]
            )
            setFormationCentreOne(view?.findViewById(R.id.attack_layout), players[10])
        }

        /**
         * Two midfielders behind a front four and no striker, in the slot order
         * LineupsPitchPresenter.getPlayers4240 gives.
         */
        fun set4240(view: View?, players: List<Player>) {
            setFormationCentreOne(view?.findViewById(R.id.goalkeeper_layout), players[0])
            setFormationCentreFour(
                    view?.findViewById(R.id.defence_layout),
                    players[1], players[2], players[3], players[4]
            )
            setFormationCentreTwo(
                    view?.findViewById(R.id.midfield_layout_0),
                    players[5], players[6]
            )
            // The attack row goes through the four-slot helper, so attack_layout here must hold
            // player_l, player_lc, player_r and player_rc; index 7 goes left, 8 left-centre, 9
            // right and 10 right-centre.
            setFormationCentreFour(
                    view?.findViewById(R.id.attack_layout),
                    players[7], players[8], players[9], players[10]
            )
        }

        /**
         * Fills only the player_c slot of one row. A null row, from a null root or from a row id
         * that findViewById could not find, is skipped without error. A non-null row is expected
         * to hold a LineupsPlayerView under that id.
         */
        private fun setFormationCentreOne(view: View?, centre: Player) {
            view?.let {
                it.findViewById<LineupsPlayerView>(R.id.player_c).setup(centre)
            }
        }

        /**
         * Touches only player_l and player_r. The first argument always goes left, so callers pass
         * each pair of indices in ascending order from left to right.
         */
        private fun setFormationCentreTwo(view: View?, left: Player, right: Player) {
            view?.let {
                it.findViewById<LineupsPlayerView>(R.id.player_l).setup(left)
                it.findViewById<LineupsPlayerView>(R.id.player_r).setup(right)
            }
        }

        /**
         * Takes the centre player first and then left and right. Callers pass three consecutive
         * indices, so the lowest index of the run lands in the middle; for example, players[8],
         * [9] and [10] in set433 become centre, left and right.
         */
        private fun setFormationCentreThree(
                view: View?,
                centre: Player, left: Player, right: Player) {
            view?.let {
                it.findViewById<LineupsPlayerView>(R.id.player_c).setup(centre)
                it.findViewById<LineupsPlayerView>(R.id.player_l).setup(left)
                it.findViewById<LineupsPlayerView>(R.id.player_r).setup(right)
            }
        }

        /**
         * The parameter order is left, leftCentre, right, rightCentre, so both left-side slots
         * come before both right-side ones. Four consecutive indices such as 1 to 4 map to l, lc,
         * r and rc, not to l, lc, rc and r. Reordering these parameters would swap the players
         * shown in every four-player row.
         */
        private fun setFormationCentreFour(
                view: View?,
                left: Player, leftCentre: Player, right: Player, rightCentre: Player
        ) {
            view?.let {
                it.findViewById<LineupsPlayerView>(R.id.player_l).setup(left)
                it.findViewById<LineupsPlayerView>(R.id.player_lc).setup(leftCentre)
                it.findViewById<LineupsPlayerView>(R.id.player_r).setup(right)
                it.findViewById<LineupsPlayerView>(R.id.player_rc).setup(rightCentre)
            }
        }

        /**
         * Puts the centre first and then follows the same left, leftCentre, right, rightCentre
         * order as the four-slot helper. For example, players[4] to [8] in set352 land on c, l,
         * lc, r and rc. The row must therefore contain all five slot ids.
         */
        private fun setFormationCentreFive(
                view: View?,
                centre: Player, left: Player, leftCentre: Player, right: Player, rightCentre: Player
        ) {
            view?.let {
                it.findViewById<LineupsPlayerView>(R.id.player_c).setup(centre)
                it.findViewById<LineupsPlayerView>(R.id.player_l).setup(left)
                it.findViewById<LineupsPlayerView>(R.id.player_lc).setup(leftCentre)
                it.findViewById<LineupsPlayerView>(R.id.player_r).setup(right)
                it.findViewById<LineupsPlayerView>(R.id.player_rc).setup(rightCentre)
            }
        }
    }
}

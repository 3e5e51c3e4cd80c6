/*
 * Maps a team's formation string to the layout resource used to draw it on the pitch. Matching is
 * an exact, case-sensitive string compare, so "343" and "343d" pick different layouts. The 23 keys
 * are the same ones LineupsPitchPresenter.getPlayers handles, so a new formation has to be added
 * in both places.
 */
package com.cysanix.opta.football.match.lineup.data

import com.cysanix.opta.football.match.R

class LineupsPitchRepository {
    /**
     * Never returns null despite the Int? type: a null or unknown formation falls through to the
     * empty-state layout.
     */
    fun getFormationLayout(formation: String?): Int? = when (formation) {
        "442" -> R.layout.opta__layout_formation_442
        "352" -> R.layout.opta__layout_formation_352
        "433" -> R.layout.opta__layout_formation_433
        "41212" -> R.layout.opta__layout_formation_41212
        "451" -> R.layout.opta__layout_formation_451
        "3142" -> R.layout.opta__layout_formation_3142
        "4231" -> R.layout.opta__layout_formation_4231
        "4411" -> R.layout.opta__layout_formation_4411
        "4312" -> R.layout.opta__layout_formation_4312
        "343" -> R.layout.opta__layout_formation_343
        "343d" -> R.layout.opta__layout_formation_343d
        "3421" -> R.layout.opta__layout_formation_3421
        "3412" -> R.layout.opta__layout_formation_3412
        "532" -> R.layout.opta__layout_formation_532
        "4321" -> R.layout.opta__layout_formation_4321
        "541" -> R.layout.opta__layout_formation_541
        "4240" -> R.layout.opta__layout_formation_4240
        "4141" -> R.layout.opta__layout_formation_4141
        "4132" -> R.layout.opta__layout_formation_4132
        "3331" -> R.layout.opta__layout_formation_3331
        "3241" -> R.layout.opta__layout_formation_3241
        "4222" -> R.layout.opta__layout_formation_4222
        "3511" -> R.layout.opta__layout_formation_3511
        else -> R.layout.opta__layout_formation_empty_state
    }
}

/*
 * Tints an ImageView by multiplying its pixels by a colour.
 */
@file:JvmName("LineupsPlayerViewKt")

package com.cysanix.opta.football.match.lineup.main.custom.player

import android.graphics.PorterDuff
import android.widget.ImageView

fun ImageView.tintPlayer(color: Int) {
    setColorFilter(color, PorterDuff.Mode.MULTIPLY)
}

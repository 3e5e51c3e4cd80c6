/*
 * Parcels three optional counts as flag-then-value ints. writeToParcel emits 1 and the value, or 0
 * alone, for goals, subsOn and subsOff in that order, and CREATOR reads them back in the same
 * order.
 */
package com.cysanix.opta.football.core.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A player's match figures (the "playerStats" object of a lineup player): goals scored and whether
 * they came on (subsOn 1) or went off (subsOff 1). Parcelled inline by Player, in field order, each
 * value behind a presence flag as Player writes its own.
 */
data class PlayerStats(
        val goals: Int? = null,
        val subsOn: Int? = null,
        val subsOff: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match the constructor arguments in createFromParcel, or values land in
        // the wrong field; goals 2, subsOn null, subsOff 1 writes 1, 2, 0, 1, 1.
        for (value in listOf(goals, subsOn, subsOff)) {
            if (value != null) {
                parcel.writeInt(1)
                parcel.writeInt(value)
            } else {
                parcel.writeInt(0)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PlayerStats> {
        /**
         * The flag is read first, and the value int is consumed only when the flag is non-zero.
         */
        private fun Parcel.readNullableInt(): Int? = if (readInt() != 0) readInt() else null

        override fun createFromParcel(parcel: Parcel): PlayerStats =
                PlayerStats(parcel.readNullableInt(), parcel.readNullableInt(), parcel.readNullableInt())

        override fun newArray(size: Int): Array<PlayerStats?> = arrayOfNulls(size)
    }
}

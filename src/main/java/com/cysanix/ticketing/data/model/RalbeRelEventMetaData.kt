/*
 * Makes event metadata Parcelable so it can be passed between Android components. The Parcel
 * constructor reads matchId, awayTeamId and homeTeamId in the same order writeToParcel writes
 * them, and CREATOR rebuilds instances from a Parcel.
 */
package com.cysanix.ticketing.data.model

import android.os.Parcel
import android.os.Parcelable

class RalbeRelEventMetaData(
    var matchId: Int? = null,
    var awayTeamId: String? = null,
    var homeTeamId: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the value's type, so a null matchId survives the round trip; the
        // constructor's safe cast turns anything but an Int back into null.
        parcel.writeValue(matchId)
        parcel.writeString(awayTeamId)
        parcel.writeString(homeTeamId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RalbeRelEventMetaData> {
        override fun createFromParcel(parcel: Parcel): RalbeRelEventMetaData {
            return RalbeRelEventMetaData(parcel)
        }

        override fun newArray(size: Int): Array<RalbeRelEventMetaData?> {
            return arrayOfNulls(size)
        }
    }
}

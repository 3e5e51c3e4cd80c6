/*
 * Carries one event's display data and its tickets between Android components as a Parcelable. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so adding or
 * moving a field means changing both together. CREATOR is the entry point the platform uses to
 * rebuild instances.
 */
package com.cysanix.ticketing.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class RalbeRelEventData(
    var eventName: String,
    var sourceSystemEventId: String,
    var rawEventStart: Date?,
    var eventStart: String?,
    var sourceSystemVenueName: String?,
    var tickets: Array<RalbeRelSingleTicketData>,
    var numOfTickets: String,
    var expired: Boolean
) : Parcelable {
    /**
     * A null read back for eventName, sourceSystemEventId or numOfTickets becomes an empty string,
     * and a missing ticket array becomes an empty one, so those non-null properties stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        Date(parcel.readLong()),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArray(RalbeRelSingleTicketData) ?: emptyArray(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventName)
        parcel.writeString(sourceSystemEventId)
        parcel.writeLong(rawEventStart?.time ?: 0)
        parcel.writeString(eventStart)
        parcel.writeString(sourceSystemVenueName)
        // Each ticket is written through its own Parcelable; the constructor rebuilds them with
        // RalbeRelSingleTicketData's creator.
        parcel.writeTypedArray(tickets, flags)
        parcel.writeString(numOfTickets)
        // The flag is written as a single byte, 1 or 0; the constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (expired) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RalbeRelEventData> {
        override fun createFromParcel(parcel: Parcel): RalbeRelEventData {
            return RalbeRelEventData(parcel)
        }

        override fun newArray(size: Int): Array<RalbeRelEventData?> {
            return arrayOfNulls(size)
        }
    }
}

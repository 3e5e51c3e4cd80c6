/*
 * Carries one ticket between screens as a Parcelable and, through the Room DAO, to and from a
 * table row. writeToParcel and the Parcel constructor must list the fields in the same order; the
 * DAO binds and reads them separately, in COLUMNS order.
 */
package com.cysanix.ticketing.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * One ticket as GET tickets sends it, also a row of the local ticket store (RalbeRelTicketDatabase)
 * keyed by id. status holds a BarcodeState name; barcodeVisibilityWindow is the number of hours
 * before the start from which the barcode is shown. barcode and linearBarcodeType are filled in
 * when the ticket is activated.
 */
class RalbeRelSingleTicketData(
    var id: String,
    var status: String,
    var eventName: String? = null,
    var sourceSystem: String? = null,
    var sourceSystemEventId: String? = null,
    var sourceSystemVenueName: String? = null,
    var startDate: Date? = null,
    var endDate: Date? = null,
    var isSeasonTicket: Boolean = false,
    var year: Int? = null,
    var priceClass: String? = null,
    var areaName: String? = null,
    var blockReference: String? = null,
    var seatRow: String? = null,
    var seatNumber: String? = null,
    var entranceGate: String? = null,
    var barcode: String? = null,
    var linearBarcodeType: String? = null,
    var barcodeVisibilityWindow: Int = 0,
    var transferable: Boolean? = null,
    var pendingTransfers: Boolean? = null,
    var memberId: String? = null,
    var metadata: RalbeRelEventMetaData? = null
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; a date written as -1 was null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong().takeIf { it != -1L }?.let { Date(it) },
        parcel.readLong().takeIf { it != -1L }?.let { Date(it) },
        parcel.readByte() != 0.toByte(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readParcelable(RalbeRelEventMetaData::class.java.classLoader)
    )

    /**
     * Each kind has its own encoding: strings via writeString, dates as millis with -1 for null,
     * and nullable Int and Boolean via writeValue, which records the type so null survives. A new
     * field must go in at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(status)
        parcel.writeString(eventName)
        parcel.writeString(sourceSystem)
        parcel.writeString(sourceSystemEventId)
        parcel.writeString(sourceSystemVenueName)
        // -1 marks a null date, so the reader turns any written -1 into null.
        parcel.writeLong(startDate?.time ?: -1L)
        parcel.writeLong(endDate?.time ?: -1L)
        // One byte for a non-null flag; the reader treats any non-zero byte as true.
        parcel.writeByte(if (isSeasonTicket) 1 else 0)
        // writeValue keeps null apart from a number, and the reader's as? cast gives null for
        // anything that is not an Int.
        parcel.writeValue(year)
        parcel.writeString(priceClass)
        parcel.writeString(areaName)
        parcel.writeString(blockReference)
        parcel.writeString(seatRow)
        parcel.writeString(seatNumber)
        parcel.writeString(entranceGate)
        parcel.writeString(barcode)
        parcel.writeString(linearBarcodeType)
        // Written as a plain int because it is never null; 0 is its default.
        parcel.writeInt(barcodeVisibilityWindow)
        parcel.writeValue(transferable)
        parcel.writeValue(pendingTransfers)
        parcel.writeString(memberId)
        // flags are passed on to the nested parcelable; null metadata is written as null so
        // readParcelable gives null back.
        parcel.writeParcelable(metadata, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RalbeRelSingleTicketData> {
        /**
         * Delegates to the Parcel constructor, which also maps a null id or status to an empty
         * string.
         */
        override fun createFromParcel(parcel: Parcel): RalbeRelSingleTicketData = RalbeRelSingleTicketData(parcel)

        override fun newArray(size: Int): Array<RalbeRelSingleTicketData?> = arrayOfNulls(size)
    }
}

/*
 * Turns season-ticket records into event data, one single-ticket event per record. While the
 * source is loading and no list has arrived, it returns the fallback list.
 */
package app.ralberel

import com.cysanix.ticketing.data.model.RalbeRelEventData
import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData
import domain.MembershipRecord
import resource.Resource
import tickets.wallet.model.BarcodeState
import resource.isLoading

class SeasonTicketMapper(private val source: Resource<List<MembershipRecord>>, private val fallbackList: List<RalbeRelEventData>?): (List<MembershipRecord>?)->List<RalbeRelEventData>? {
    /**
     * Only a null list uses the fallback; an empty list, even while loading, maps to an empty
     * list.
     */
    override fun invoke(list: List<MembershipRecord>?): List<RalbeRelEventData>? = if (source.isLoading() && list === null) {
        fallbackList
    } else {
        list?.filter { it.season }?.map {
            // A null or empty barcode gives BARCODE_HIDDEN, and any other gives BARCODE_ACTIVATED;
            // the ticket stores the enum's name as its status.
            val barcodeState = if (it.barcode.isNullOrEmpty()) {
                BarcodeState.BARCODE_HIDDEN
            } else {
                BarcodeState.BARCODE_ACTIVATED
            }
            RalbeRelEventData(
                eventName = it.name ?: "",
                sourceSystemEventId = it.memberId ?: "",
                null,
                null,
                null,
                tickets = arrayOf(RalbeRelSingleTicketData(
                    id = it.id,
                    eventName = it.name,
                    blockReference = it.blockReference,
                    areaName = it.areaName,
                    seatRow = it.seatRow,
                    seatNumber = it.seatNumber,
                    year = it.year,
                    barcode = it.barcode,
                    status = barcodeState.name,
                    memberId = it.memberId,
                    isSeasonTicket = true
                )),
                numOfTickets = "1",
                false,
            )
        }
    }
}

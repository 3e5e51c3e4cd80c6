package app.ralberel

import com.cysanix.ticketing.data.model.RalbeRelEventData
import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData
import resource.Resource
import resource.isLoading

class SeasonTicketMapper(private val source: Resource<List<MembershipRecord>>, private val fallbackList: List<RalbeRelEventData>?): (List<MembershipRecord>?)->List<RalbeRelEventData>? {
    /**
     * Same loading fallback as the membership mapper, but only season records are kept.
     */
    override fun invoke(list: List<MembershipRecord>?): List<RalbeRelEventData>? = if (source.isLoading() && list === null) {
        fallbackList
    } else {
        list?.filter { it.season }?.map {
            // An empty or missing barcode hides the barcode; any value marks it activated.
            val barcodeState = if (it.barcode.isNullOrEmpty()) {
                BarcodeState.BARCODE_HIDDEN
            } else {
                BarcodeState.BARCODE_ACTIVATED
            }
            // Each season record becomes one event holding a single season ticket; missing name
            // and member id become empty strings.
            RalbeRelEventData(
                eventName = it.name ?: "",
                memberId = it.memberId ?: "",
                null,
                null,
                null,
                matchTicketData = arrayOf(RalbeRelSingleTicketData(
                    ticketNumber = it.id,
                    ticketLabel = it.name,
                    s_blockReference = it.blockReference,
                    s_seatingAreaName = it.areaName,
                    s_rowNumber = it.seatRow,
                    s_seatNumber = it.seatNumber,
                    s_season = it.year,
                    s_barcode = it.barcode,
                    s_status = barcodeState.name,
                    s_memberId = it.memberId,
                    isSeasonTicket = true
                )),
                matchStatus = "1",
                false,
            )
        }
    }
}

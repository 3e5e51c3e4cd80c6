/*
 * Reads the stored tickets through the database's ticket DAO; the fallback path calls it inside
 * Dispatchers.IO.
 */
package app.tickets2

import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData
import com.cysanix.ticketing.data.model.RalbeRelTicketDatabase

suspend fun fetchTicketsCoroutine(db: RalbeRelTicketDatabase): List<RalbeRelSingleTicketData> {
    return db.ralbeRelTicketDao().getTickets()
}

/*
 * Reads the stored tickets from the wrapper's database DAO; FallbackTicketsConsumer calls it on
 * the IO dispatcher.
 */
package app.tickets2

import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData

fun loadTickets(owner: FallbackTicketsConsumer): List<RalbeRelSingleTicketData> =
    owner.wrapper.database.ralbeRelTicketDao().getTickets()

/*
 * Inserts each ticket, one call per ticket, through the wrapper's database DAO; an empty list
 * writes nothing.
 */
package app.tickets2

import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData

suspend fun saveTickets(tickets: List<RalbeRelSingleTicketData>, ticketsResponseConsumer: TicketsResponseConsumer) {
    for (ticket in tickets) {
        ticketsResponseConsumer.wrapper.database.ralbeRelTicketDao().insert(ticket)
    }
}

/*
 * Handles a ticket response. Its ticket list is saved to the database, and the caller blocks on
 * the IO dispatcher until the save is done. The tickets are then grouped by event in the view
 * model. A response without data does nothing.
 */
package app.tickets2

import app.tickets2.TicketsWalletViewModel2.TokenConsumer

import com.cysanix.ticketing.data.model.IncrowdResponseBody
import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class TicketsResponseConsumer(
    val wrapper: TokenConsumer
) : Consumer<Any> {
    override fun accept(response: Any) {
        (response as IncrowdResponseBody<List<RalbeRelSingleTicketData>>).data?.let { tickets ->
            runBlocking(Dispatchers.IO) {
                saveTickets(tickets, this@TicketsResponseConsumer)
            }

            wrapper.owner.groupTicketsByEvent(tickets)
        }
    }
}

/*
 * Handles a failed ticket request by falling back to the tickets stored in the database, inside
 * the view model's scope. If stored tickets exist, they are grouped by event as usual; otherwise
 * the error is logged, the event list is emptied and the error flag is raised.
 */
package app.tickets2

import app.tickets2.TicketsWalletViewModel2.TokenConsumer

import androidx.lifecycle.viewModelScope
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ticketing.coroutines.CoroutineErrorHandler
import logging.ErrorLogger

class FallbackTicketsConsumer(
    val wrapper: TokenConsumer
):Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // fall back to the tickets stored in the database
        wrapper.owner.viewModelScope.launch(CoroutineErrorHandler.handler) {
            // Only the database read runs on the IO dispatcher; the LiveData writes below stay on
            // the scope's main dispatcher.
            val storedTickets = withContext(Dispatchers.IO) {
                loadTickets(this@FallbackTicketsConsumer)
            }
            if (!storedTickets.isEmpty()) {
                wrapper.owner.groupTicketsByEvent(storedTickets.toList())
            } else {
                ErrorLogger.log(error, "Error getting tickets")
                wrapper.owner.ticketEvents.value = emptyList()
                wrapper.owner.showError.value = true
            }
        }
    }
}

/*
 * Publishes the ticket events, first putting season-ticket memberships at the front when the SDK
 * supports them. The auth token is awaited, memberships are fetched as a flow, successful results
 * are mapped through SeasonTicketMapper, and the last mapped list is inserted at index 0. Any
 * failure in that lookup is swallowed, so the other tickets are still published.
 */
package app.tickets2

import app.ralberel.SeasonTicketMapper
import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.data.model.RalbeRelEventData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import resource.isSuccess
import resource.transformData
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.rx2.await

suspend fun TicketsWalletViewModel2.processTickets(tickets: MutableList<RalbeRelEventData>) {
    if (TicketingSdk.supportSeasonTickets) {

        try {
            val authToken = TicketingSdk.authTokenHandler().await()

            membershipDataSource
                .getMemberships(authToken)
                .filter { it.isSuccess() }
                .map { it.transformData(SeasonTicketMapper(it, ticketEvents.value)) }
                .map { it.data }
                .collectFirstOrNull()
                ?.let {
                    tickets.addAll(0, it)
                }
        } catch (t: Throwable) {
            // a failed membership lookup is ignored; the other tickets are still published
        }
    }

    withContext(Dispatchers.Main) {
        ticketEvents.value = tickets
    }
}

/**
 * Collects the whole flow and returns the last emitted value, or null when nothing is emitted; it
 * does not stop after the first value.
 */
suspend fun <T> Flow<T>.collectFirstOrNull(): T? {
    var result: T? = null
    collect {
        result = it
    }

    return result
}

/*
 * Loads the user's tickets and publishes them grouped by event. requestTickets fetches an auth
 * token, and TokenConsumer then asks the wallet service for tickets. If the token fails,
 * TicketsFallbackConsumer reads the local database instead, and reports an error when that is
 * empty. groupTicketsByEvent buckets tickets by source system and then by event, marks each event
 * expired 24 hours after its start, and lists upcoming events before expired ones.
 */
package app.tickets2

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.data.model.RalbeRelEventData
import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData
import com.cysanix.ticketing.data.model.RalbeRelTicketDatabase
import ticketing.coroutines.CoroutineErrorHandler
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import app.ticketing.datasource.MembershipDataSource
import app.ticketing.TicketsWalletRepository
import kotlinx.coroutines.Dispatchers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class TicketsWalletViewModel2(
    private val ticketsWalletRepo: TicketsWalletRepository,
    val membershipDataSource: MembershipDataSource,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModel() {

    val ticketEvents = MutableLiveData<List<RalbeRelEventData>>()
    val showError = MutableLiveData<Boolean>()
    val buyUrl = MutableLiveData<String>()

    /**
     * Copies the SDK buy URL into LiveData for the observing screen.
     */
    fun postBuyUrl() {
        buyUrl.value = TicketingSdk.buyUrl
    }

    @SuppressLint("CheckResult")
    fun requestTickets(context: Context) {

        // Returns without requesting anything when no database instance is available.
        val ticketDb = RalbeRelTicketDatabase.getInstance(context) ?: return
        // Token work runs on the IO scheduler and results arrive on the main scheduler, so the
        // consumers can set LiveData values directly.
        TicketingSdk.authTokenHandler.invoke()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(TokenConsumer(ticketDb, this), TicketsFallbackConsumer(ticketDb, this))

    }

    /**
     * Tickets without a source system or event id fall into no group. For example, tickets (A, 1),
     * (A, 1) and (B, 2) give two events, labelled "x2" and "x1".
     */
    fun groupTicketsByEvent(tickets: List<RalbeRelSingleTicketData>) {

        val systems: ArrayList<String> = ArrayList()
        var events: ArrayList<String>

        var systemTickets: ArrayList<RalbeRelSingleTicketData>
        var eventTickets: ArrayList<RalbeRelSingleTicketData>
        val groupedTickets: MutableList<RalbeRelEventData> =
            ArrayList()

        for (ticket in tickets) {
            if (ticket.sourceSystem != null && !systems.contains(ticket.sourceSystem)) {
                systems.add(ticket.sourceSystem!!)
            }
        }

        for (system in systems) {

            events = ArrayList()

            systemTickets = ArrayList()
            for (ticket in tickets) {
                if (ticket.sourceSystem == system) {
                    systemTickets.add(ticket)
                }
            }

            for (ticket in systemTickets) {
                if (ticket.sourceSystemEventId != null && !events.contains(ticket.sourceSystemEventId)) {
                    events.add(ticket.sourceSystemEventId!!)
                }
            }

            for (event in events) {

                eventTickets = ArrayList()
                for (ticket in systemTickets) {
                    if (ticket.sourceSystemEventId == event) {
                        eventTickets.add(ticket)
                    }
                }
                // An event whose first ticket has no start date is skipped entirely.
                val startDate = eventTickets[0].startDate ?: continue
                val expiryDate = Calendar.getInstance()
                expiryDate.time = startDate
                // An event starting at 10:00 counts as expired only after 10:00 the next day.
                expiryDate.add(Calendar.HOUR_OF_DAY, 24)
                val now = Calendar.getInstance()
                now.time = Date()

                // Month names come from the device's default locale.
                val startTimeFormatted = SimpleDateFormat("dd MMMM yyyy, HH:mm a")
                    .format(eventTickets[0].startDate)

                // Name, id, date and venue are taken from the event's first ticket; the count
                // label is "x" followed by the number of tickets, such as "x3".
                groupedTickets.add(
                    RalbeRelEventData(
                        eventTickets[0].eventName ?: "",
                        eventTickets[0].sourceSystemEventId ?: "",
                        eventTickets[0].startDate,
                        startTimeFormatted,
                        eventTickets[0].sourceSystemVenueName,
                        eventTickets.toTypedArray(),
                        "x" + eventTickets.size.toString(),
                        expiryDate.before(now)
                    )
                )
            }
        }

        // Expired and upcoming events are sorted with separate comparators, and the upcoming ones
        // are placed ahead of the expired ones.
        val expiredEvents = groupedTickets
            .filter { it.expired }
            .sortedWith(EventStartDescComparator())

        val upcomingEvents = groupedTickets
            .filter { !it.expired }
            .sortedWith(EventStartAscComparator())

        val combinedEvents = upcomingEvents.plus(expiredEvents).toMutableList()

        // processTickets runs on Dispatchers.IO, and CoroutineErrorHandler.handler receives any
        // exception it throws.
        viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler.handler) {
            processTickets(combinedEvents)
        }
    }

    /**
     * Sends the token with the device id to the wallet service's tickets call. Results go to
     * TicketsResponseConsumer and failures to FallbackTicketsConsumer, both of which receive this
     * consumer.
     */
    class TokenConsumer(
        val db: RalbeRelTicketDatabase,
        val viewModel: TicketsWalletViewModel2
    ) : Consumer<String> {
        /**
         * Read-only aliases of viewModel and db.
         */
        val owner get() = viewModel
        val database get() = db

        override fun accept(token: String) {

            viewModel.ticketsWalletRepo.ticketsWalletService.tickets(token, TicketingSdk.deviceId)
                .subscribeOn(viewModel.ioScheduler)
                .observeOn(viewModel.mainScheduler)
                .subscribe(
                    TicketsResponseConsumer(this),
                    FallbackTicketsConsumer(this)
                )
        }
    }

    /**
     * Handles a failed auth token by falling back to the tickets stored in the local database.
     */
    class TicketsFallbackConsumer(
        val db: RalbeRelTicketDatabase,
        val viewModel: TicketsWalletViewModel2
    ) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {

            ErrorLogger.log(
                throwable,
                "Failed to get auth token"
            )

            // Falls back onto database ticket store

            viewModel.viewModelScope.launch(CoroutineErrorHandler.handler) {
                // Only the database read runs on Dispatchers.IO. The coroutine then resumes on
                // viewModelScope's main dispatcher, so the LiveData below can be set with value.
                val localTickets = withContext(Dispatchers.IO) {
                    fetchTicketsCoroutine(db)
                }

                when {
                    // Cached tickets go through the same grouping as fresh ones.
                    localTickets.isNotEmpty() -> {
                        // Show tickets from local cache
                        viewModel.groupTicketsByEvent(localTickets.toList())
                    }
                    else -> {

                        // Logs the token throwable again, this time labelled as a ticket load
                        // error, then publishes an empty event list and raises showError.
                        ErrorLogger.log(
                            throwable,
                            "Error getting tickets"
                        )
                        viewModel.ticketEvents.value = listOf()
                        viewModel.showError.value = true
                    }
                }
            }
        }
    }
}

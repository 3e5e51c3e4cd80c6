/*
 * Checks the ticket wallet shown inside TicketsPagerFragment and on its own, with the user signed
 * in on the local server. The first test reads the wallet's grouped events from its view model and
 * from the laid-out rows. The second shows that a wallet which cannot reach the server still lists
 * the tickets loaded earlier.
 */
package app.tickets2

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tickets2.TicketingTestSetup.waitUntil
import com.cysanix.ticketing.data.model.RalbeRelEventData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.co.tallevel.fli.palace.R

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TicketWalletTest {

    /**
     * Laying out at 1080 by 1920 binds the rows that fit, which are then returned in order.
     */
    private fun RecyclerView.rows(): List<android.view.View> {
        measure(1080, 1920); layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * The pager adds the wallet as a child fragment, so it is looked up on each call rather than
     * held.
     */
    private fun wallet(pager: TicketsPagerFragment) =
        pager.childFragmentManager.fragments.filterIsInstance<TicketsWalletFragment>().first()

    @Test
    fun pagerOpensOnMyTicketsGroupedByEventUpcomingFirst() {
        TicketingTestSetup.signIn()
        var selected: RalbeRelEventData? = null
        // The callback records the event that a row click hands out.
        val pager = showInActivity(TicketsPagerFragment.newInstance(onEventSelected = { selected = it }))
        waitUntil { pager.childFragmentManager.fragments.any { it is TicketsWalletFragment } }
        val list = wallet(pager).requireView().findViewById<RecyclerView>(R.id.tickets_wallet_recycler)
        waitUntil { (list.adapter?.itemCount ?: 0) > 1 }
        val events = wallet(pager).viewModel.ticketEvents.value!!
        // one row per event: the three tickets of the next match together, then the later one, the past one last
        assertEquals(listOf("EV-2367005", "EV-2367007", "EV-2367001"), events.map { it.sourceSystemEventId })
        // numOfTickets is text such as x3, counting the tickets grouped under one event.
        assertEquals(listOf("x3", "x1", "x1"), events.map { it.numOfTickets })
        assertEquals(listOf(false, false, true), events.map { it.expired })
        val first = list.rows().first()
        assertEquals("Crystal Palace v Chelsea", first.findViewById<TextView>(R.id.event_name).text.toString())
        first.performClick()
        assertEquals("EV-2367005", selected?.sourceSystemEventId)
    }

    @Test
    fun offlineTheWalletFallsBackToTheStoredTickets() {
        TicketingTestSetup.signIn()
        val first = showInActivity(TicketsWalletFragment())
        waitUntil { first.viewModel.ticketEvents.value?.isNotEmpty() == true }
        // Resetting the server drops the session, so the second wallet's request fails and only
        // stored tickets can fill it.
        TicketingTestSetup.server.reset() // the signed-in token is no longer known: the tickets call fails
        val second = showInActivity(TicketsWalletFragment())
        waitUntil { second.viewModel.ticketEvents.value?.isNotEmpty() == true }
        // All three events come back without the server.
        assertEquals(3, second.viewModel.ticketEvents.value!!.size)
    }
}

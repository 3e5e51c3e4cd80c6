/*
 * Robolectric tests that drive the ticket detail screens from the outside: each test calls
 * TicketingTestSetup.signIn, builds event and ticket data by hand or fetches it from the wallet
 * service, hosts TicketFragment or TicketEventsFragment through showInActivity, clicks buttons and
 * dialog buttons, then waits on view model values before asserting on views, the local ticket
 * database or started intents. The tests share global state on TicketingSdk (deviceId,
 * ticketsWalletRepo, clientConfig) and change it mid-test, so every screen built afterwards uses
 * the changed values.
 */
package tickets.wallet.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import app.ticketing.TicketsWalletRepository
import app.tickets2.ButtonState
import app.tickets2.RedeemTicketFragment
import app.tickets2.TicketingTestSetup
import app.tickets2.TicketingTestSetup.waitUntil
import app.tickets2.showInActivity
import com.cysanix.network.core.ICNetwork
import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.data.model.RalbeRelEventData
import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData
import com.cysanix.ticketing.data.model.RalbeRelTicketDatabase
import com.cysanix.ticketing.data.network.TicketsWalletService
import com.google.android.material.textfield.TextInputEditText
import java.net.ServerSocket
import java.util.Date
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import uk.co.tallevel.fli.palace.R

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TicketDetailTest {
    /**
     * Milliseconds in one hour, used to place ticket start dates a whole number of hours after
     * now.
     */
    private val hour = 3_600_000L

    /** The signed-in user's tickets of one event, as the wallet passes them on. */
    private fun eventOf(eventId: String): RalbeRelEventData {
        // Blocks on the auth token and then on the first emission of the ticket list for the
        // current deviceId, keeps only tickets of eventId, and builds the event from the first
        // match; no match makes tickets[0] throw, and three matches give the count label "x3".
        val token = TicketingSdk.authTokenHandler().blockingGet()
        val tickets = TicketingSdk.ticketsWalletRepo.ticketsWalletService.tickets(token, TicketingSdk.deviceId)
            .blockingFirst().data!!.filter { it.sourceSystemEventId == eventId }
        return RalbeRelEventData(tickets[0].eventName!!, eventId, tickets[0].startDate, "", tickets[0].sourceSystemVenueName,
            tickets.toTypedArray(), "x${tickets.size}", false)
    }

    /**
     * The fragment reads its event, ticket and page position from the EVENT, TICKET and POSITION
     * argument keys; position defaults to the first page.
     */
    private fun ticketScreen(event: RalbeRelEventData, ticket: RalbeRelSingleTicketData, position: Int = 0) =
        showInActivity(TicketFragment().apply { arguments = bundleOf("EVENT" to event, "TICKET" to ticket, "POSITION" to position) })

    /**
     * Returns the text as a String so that it compares equal to the string literals in the
     * assertions.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun ticketDetailShowsTheSeatAndTheBarcodeOfAnActivatedTicket() {
        TicketingTestSetup.signIn()
        val ticket = RalbeRelSingleTicketData("TK-9", "BARCODE_ACTIVATED", eventName = "Crystal Palace v Everton",
            startDate = Date(System.currentTimeMillis() + hour), areaName = "Main Stand", blockReference = "M2", seatRow = "C",
            seatNumber = "44", barcode = "400123456789", barcodeVisibilityWindow = 3)
        // This second ticket exists only so that the pager has two pages and the indexing label
        // reads "Ticket 1 of 2".
        val second = RalbeRelSingleTicketData("TK-10", "BARCODE_PENDING", startDate = ticket.startDate)
        val event = RalbeRelEventData("Crystal Palace v Everton", "EV-9", ticket.startDate, "", "Selhurst Park", arrayOf(ticket, second), "x2", false)
        val events = showInActivity(TicketEventsFragment().apply { arguments = bundleOf("EVENT" to event) })
        val pager = events.requireView().findViewById<ViewPager>(R.id.ticketing_ticket_view_pager)
        // The pager adapter holds one page for each ticket in the event's array.
        assertEquals(2, pager.adapter!!.count)
        // Pager pages are added as child fragments after the screen shows, so the test waits for a
        // TicketFragment before reading any view.
        waitUntil { events.childFragmentManager.fragments.any { it is TicketFragment } }
        // The first TicketFragment found is taken as the page for the activated ticket at position
        // 0.
        val view = events.childFragmentManager.fragments.filterIsInstance<TicketFragment>().first().requireView()
        assertEquals("Crystal Palace v Everton", view.text(R.id.ticket_event))
        assertEquals("44", view.text(R.id.ticket_seat))
        assertEquals("Ticket 1 of 2", view.text(R.id.ticket_indexing_text))
        assertEquals("400123456789", view.text(R.id.tickets_wallet_barcode_text))
        assertNotNull(view.findViewById<ImageView>(R.id.tickets_wallet_barcode).drawable)
    }

    @Test
    fun theBarcodeStaysHiddenUntilItsVisibilityWindowOpens() {
        TicketingTestSetup.signIn()
        // Shows a one-ticket event that starts hoursAhead hours from now with the given visibility
        // window, and returns the no-barcode title paired with the barcode text.
        fun shown(hoursAhead: Long, window: Int): Pair<String, String> {
            val t = RalbeRelSingleTicketData("TK-9", "BARCODE_ACTIVATED", startDate = Date(System.currentTimeMillis() + hoursAhead * hour),
                barcode = "400123456789", barcodeVisibilityWindow = window)
            val view = ticketScreen(RalbeRelEventData("E", "EV-9", t.startDate, "", null, arrayOf(t), "x1", false), t).requireView()
            return view.text(R.id.tickets_wallet_no_barcode_title) to view.text(R.id.tickets_wallet_barcode_text)
        }
        // With a window of 3, a start 5 hours away keeps the barcode hidden and empty, while a
        // start 2 hours away shows it.
        assertEquals("Barcode not shown yet" to "", shown(hoursAhead = 5, window = 3))
        assertEquals("400123456789", shown(hoursAhead = 2, window = 3).second)
        // other states name themselves instead of a barcode
        val cancelled = RalbeRelSingleTicketData("TK-8", "CANCELLED", startDate = Date())
        val view = ticketScreen(RalbeRelEventData("E", "EV-9", null, "", null, arrayOf(cancelled), "x1", false), cancelled).requireView()
        assertEquals("Cancelled", view.text(R.id.tickets_wallet_no_barcode_title))
        // A cancelled ticket also hides the add-to-wallet button.
        assertEquals(View.GONE, view.findViewById<View>(R.id.addToGoogleWalletButton).visibility)
    }

    @Test
    fun activatingATicketStoresItsBarcodeAndASecondDeviceOrALostConnectionIsRefused() {
        TicketingTestSetup.signIn()
        // Relies on the signed-in user owning ticket TK-5001 of event EV-2367005 on the backend.
        val event = eventOf("EV-2367005")
        val ticket = event.tickets.first { it.id == "TK-5001" }
        val screen = ticketScreen(event, ticket)
        val activate = screen.requireView().findViewById<AppCompatButton>(R.id.tickets_wallet_activate_ticket_button)
        assertEquals(View.VISIBLE, activate.visibility)
        // The first click only opens a confirmation dialog; its activate button sends the request.
        activate.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.tickets_activate_ticket_dialog_activate_button)!!.performClick()
        waitUntil { screen.viewModel.activateResult.value != null }
        // The DAO is read on a separate thread, and get() blocks until the query returns.
        val stored = Executors.newSingleThreadExecutor().submit<List<RalbeRelSingleTicketData>> {
            RalbeRelTicketDatabase.getInstance(screen.requireContext())!!.ralbeRelTicketDao().getTickets()
        }.get()
        // The barcode sent back in the second part of activateResult must match the one written to
        // the database.
        assertEquals(screen.viewModel.activateResult.value!!.second!!.barcode, stored.first { it.id == "TK-5001" }.barcode)
        assertNotNull((ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.tickets_activate_ticket_success_dialog_button))

        // A different deviceId stands in for a second device; the status is reset on the shared
        // ticket object so that the activate button shows again, and the backend must answer 409.
        TicketingSdk.deviceId = "device-2"
        val again = ticketScreen(event, event.tickets.first { it.id == "TK-5001" }.apply { status = "BARCODE_ACTIVATABLE" })
        again.requireView().findViewById<View>(R.id.tickets_wallet_activate_ticket_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.tickets_activate_ticket_dialog_activate_button)!!.performClick()
        waitUntil { again.viewModel.activateError.value != null }
        assertEquals(409, again.viewModel.activateError.value!!.code())

        // with nothing listening where the tickets backend was, the activation error is shown
        val gone = "http://localhost:${ServerSocket(0).use { it.localPort }}/tickets/"
        TicketingSdk.ticketsWalletRepo = TicketsWalletRepository(ICNetwork.getService(gone, TicketsWalletService::class.java))
        val offline = ticketScreen(event, event.tickets.first { it.id == "TK-5001" })
        offline.requireView().findViewById<View>(R.id.tickets_wallet_activate_ticket_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.tickets_activate_ticket_dialog_activate_button)!!.performClick()
        val error = offline.getString(R.string.tickets_wallet_activate_ticket_error_dialog_subtitle)
        // Passes once the newest dialog's message equals the activation error subtitle.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == error }
    }

    @Test
    fun aSharedTicketCodeIsRedeemedByAnotherUser() {
        TicketingTestSetup.signIn()
        val event = eventOf("EV-2367005")
        val screen = ticketScreen(event, event.tickets.first { it.id == "TK-5001" })
        // A fake menu item lets the share action run through onOptionsItemSelected without a real
        // toolbar.
        val share = org.robolectric.fakes.RoboMenuItem(R.id.ticket_ticket_share_action)
        screen.onOptionsItemSelected(share)
        waitUntil { screen.viewModel.shareCode.value != null }
        val code = screen.viewModel.shareCode.value!!
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(code, (dialog.findViewById<TextView>(R.id.tickets_share_ticket_code))!!.text.toString())
        dialog.findViewById<View>(R.id.tickets_share_ticket_success_dialog_button)!!.performClick()
        // The share chooser wraps the send intent under EXTRA_INTENT, and that intent's EXTRA_TEXT
        // must carry the code.
        val chooser = shadowOf(screen.requireActivity()).nextStartedActivity
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(code))

        // Switches to the second test user, passing fresh = false to signIn as it stands.
        TicketingTestSetup.signIn(TicketingTestSetup.ALEX, TicketingTestSetup.ALEX_PASSWORD, fresh = false)
        val redeem = RedeemTicketFragment()
        // An empty hosted fragment supplies a child fragment manager for showing the redeem
        // dialog.
        val host = showInActivity(androidx.fragment.app.Fragment())
        redeem.show(host.childFragmentManager, null)
        waitUntil { redeem.view != null }
        redeem.requireView().findViewById<TextInputEditText>(R.id.tickets_redeem_ticket).setText(code)
        redeem.requireView().findViewById<View>(R.id.tickets_dialog_button).performClick()
        waitUntil { redeem.viewModel.state.value == ButtonState.COMPLETE }
        // Fetched again as the second user, the event now holds only the redeemed ticket.
        assertEquals(listOf("TK-5001"), eventOf("EV-2367005").tickets.map { it.id })
    }

    @Test
    fun addingATicketToGoogleWalletOpensItsPass() {
        TicketingTestSetup.signIn()
        // Turns on the pass flag through an anonymous config, which the test resets to null at its
        // end.
        TicketingSdk.clientConfig = object : domain.ClientConfig { override val nfcPassEnabled = true }
        val event = eventOf("EV-2367005")
        val screen = ticketScreen(event, event.tickets.first { it.id == "TK-5001" })
        screen.requireView().findViewById<View>(R.id.addToGoogleWalletButton).performClick()
        val activity = shadowOf(screen.requireActivity())
        waitUntil { activity.peekNextStartedActivity() != null }
        // The started activity's data must point at a ticket pass path.
        assertTrue(activity.nextStartedActivity.dataString!!.contains("/tickets/passes/"))
        TicketingSdk.clientConfig = null
    }
}

/*
 * Drives the main activity with a membership event and checks the detail card it opens. The test
 * signs in, starts the local server and stores the club's client config in the SDK, all before the
 * activity is built, so the screen starts with them in place. It then posts the event, drains the
 * main looper, reads the card's text and image views, and clicks the wallet button. The intent
 * that click starts is caught inside the waitUntil condition and kept in the started field, so the
 * assertions can read it after the wait ends.
 */
package membership

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.events.MembershipEvent
import app.ralberel.MembershipItem
import app.tickets2.TicketingTestSetup
import app.ticketing.TicketsTestBackend
import com.cysanix.ticketing.TicketingSdk
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The membership card as the main screen opens it for a MembershipEvent (a tapped membership of the ticket wallet). */
@RunWith(RobolectricTestRunner::class)
class MembershipCardTest {
    @Test
    fun theCardShowsTheMembershipWithItsBarcodeAndTheWalletButtonOpensItsPass() {
        TicketingTestSetup.signIn()
        LocalServer.start(LocalServer.DEFAULT_PORT)
        // the client config ClientConfigWorker stores: NFC passes are enabled for the club
        TicketingSdk.clientConfig = runBlocking {
            // Fetches the config with the current auth token for the club code. runBlocking makes
            // the suspend call finish, and the result is assigned before the activity exists.
            TicketsTestBackend.clientConfigs().getClientConfig(TicketingSdk.authTokenHandler().blockingGet(), "CPFC")
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val item = MembershipItem("MB-7001", "Season Ticket 2024/25", 2024, 1250f, "CP0012345", null, true, "700112345678")
        activity.mainViewModel.postEvent(MembershipEvent(item))
        // Idling the main looper runs the posted event, so the fragment transaction has committed
        // before the next line looks for the fragment.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if no detail fragment, or more than one, was added.
        val view = activity.supportFragmentManager.fragments.filterIsInstance<MembershipDetailFragment>().single().requireView()

        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals("Season Ticket 2024/25", text(R.id.membershipNameTextView))
        // The card turns the item's year, 2024, into the season range checked here.
        assertEquals("Season 2024/2025", text(R.id.membershipTimeTextView))
        assertEquals("CP0012345", text(R.id.membershipMemberIdTextView))
        assertEquals(View.GONE, view.findViewById<View>(R.id.membershipCardNumberTextView).visibility)
        // The barcode value from the item is shown as text, and the image view must also hold a
        // drawn barcode.
        assertEquals("700112345678", text(R.id.membershipBarcodeTextView))
        assertNotNull(view.findViewById<ImageView>(R.id.membershipBarcodeImageView).drawable)

        val wallet = view.findViewById<View>(R.id.membershipNfcButton)
        assertEquals(View.VISIBLE, wallet.visibility)
        wallet.performClick()
        // Robolectric's nextStartedActivity removes the intent it returns, so the intent is stored
        // the moment it appears; reading it again would give null.
        TicketingTestSetup.waitUntil { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        // The pass must open on the test server's base address under the passes path.
        assertTrue(started!!.dataString!!.startsWith(TicketingTestSetup.server.baseUrl + "/tickets/passes/"))
        controller.pause().stop().destroy()
    }

    /**
     * Written by the wait condition and read by the assertions after it, which is why it is
     * nullable.
     */
    private var started: Intent? = null
}

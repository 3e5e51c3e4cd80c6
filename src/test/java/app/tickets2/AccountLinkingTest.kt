/*
 * Exercises account linking in the wallet against the local tickets backend. It covers finding an
 * account through FindAccountFragment, the wallet polling until the mailed confirmation is
 * followed, and the buy button opening the store through the SSO link. Tests sign in through
 * TicketingTestSetup, show fragments with showInActivity and wait with its waitUntil. A test may
 * replace the RxJava plugins, and they are reset after each one.
 */
package app.tickets2

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.tickets2.TicketingTestSetup.waitUntil
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.co.tallevel.fli.palace.R

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AccountLinkingTest {
    @After
    fun plugins() = RxJavaPlugins.reset()

    /**
     * Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind the rows that
     * fit; only those laid-out children are returned.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun findingMyAccountLinksItAndTheWalletKeepsAskingUntilTheEmailIsConfirmed() {
        val clock = TestScheduler()
        // Installed before sign-in, so every timer on the computation scheduler, the wallet's
        // repeat included, waits for clock.advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        TicketingTestSetup.signIn()
        val wallet = showInActivity(TicketsWalletFragment())
        // The Account argument prefills the dialog's account field, which is checked below.
        val find = FindAccountFragment().apply { arguments = androidx.core.os.bundleOf("Account" to TicketingTestSetup.SAM) }
        find.show(wallet.childFragmentManager, null)
        waitUntil { find.view != null }
        assertEquals(TicketingTestSetup.SAM, find.requireView().findViewById<TextInputEditText>(R.id.tickets_find_my_tickets_account).text.toString())
        find.requireView().findViewById<View>(R.id.tickets_dialog_button).performClick()
        // After reaching COMPLETE, the account field is disabled, as the next assert checks.
        waitUntil { find.viewModel.state.value == ButtonState.COMPLETE }
        assertFalse(find.requireView().findViewById<View>(R.id.tickets_find_my_tickets_account).isEnabled)

        // the e-mail waits for its confirmation: the wallet says so, and asks again every 20 seconds
        wallet.walletViewModel.loadAccounts(false)
        val list = wallet.requireView().findViewById<RecyclerView>(R.id.tickets_wallet_recycler)
        waitUntil { rows(list).any { it.findViewById<TextView>(R.id.event_verify_text_email) != null } }
        confirmMailedLink(TicketingTestSetup.SAM)
        // Advancing the test clock by 20 s fires the next check, which now finds the e-mail
        // confirmed.
        clock.advanceTimeBy(20, TimeUnit.SECONDS)
        // linkedAccounts holds a pair whose first element is the list of linked groups, each with
        // an isLinked flag.
        waitUntil { wallet.walletViewModel.linkedAccounts.value!!.first.all { it.isLinked } }
        // Both accounts end up under one group, listed by their source system user ids.
        assertEquals(listOf("TX-1001", "TX-1002"), wallet.walletViewModel.linkedAccounts.value!!.first.single().accounts.map { it.sourceSystemUserId })
    }

    @Test
    fun buyingWithALinkedAccountOpensTheStoreSignedInThroughSso() {
        TicketingTestSetup.signIn(TicketingTestSetup.ALEX, TicketingTestSetup.ALEX_PASSWORD)
        // Links the account directly through the SDK's repository and then confirms it, so the
        // wallet starts with it already linked.
        com.cysanix.ticketing.TicketingSdk.ticketsWalletRepo.getLinkStatus("TIXSYS", TicketingTestSetup.ALEX, "TX-3001").blockingGet()
        confirmMailedLink(TicketingTestSetup.ALEX)
        val wallet = showInActivity(TicketsWalletFragment())
        val list = wallet.requireView().findViewById<RecyclerView>(R.id.tickets_wallet_recycler)
        // Waits for events and accounts both to be loaded, and for a laid-out row that holds the
        // buy button.
        waitUntil { wallet.viewModel.ticketEvents.value != null && wallet.walletViewModel.linkedAccounts.value != null &&
            rows(list).any { it.findViewById<View>(R.id.ticket_wallet_empty_buy_button) != null } }
        rows(list).first().findViewById<View>(R.id.ticket_wallet_empty_buy_button).performClick()
        val activity = shadowOf(wallet.requireActivity())
        // The click starts an activity from the fragment's activity; peek leaves it in place for
        // the assert below to take.
        waitUntil { activity.peekNextStartedActivity() != null }
        assertTrue(activity.nextStartedActivity.dataString!!.contains("/tickets/sso?token="))
    }
}

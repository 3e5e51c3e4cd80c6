/*
 * Drives the ticketing host fragment under Robolectric with a signed-in user, checking that the
 * menu shows the profile, that its linked-accounts row swaps the host's child to the accounts
 * screen, and that back returns to the menu. Both tests need TicketingTestSetup.signIn to run
 * before the host is shown. Every step polls with waitUntil, because fragments, their views and
 * their data arrive asynchronously. The second test recreates the activity and checks that the
 * host restores the shown child and keeps it attached to its own view.
 */
package ticketing.menu

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.tickets.account.TicketsAccountFragment
import app.tickets2.TicketingTestSetup
import app.tickets2.TicketingTestSetup.waitUntil
import app.tickets2.showInActivity
import navigation.TicketingHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.co.tallevel.fli.palace.R

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TicketingMenuTest {

    @Test
    fun menuShowsTheProfileAndOpensTheLinkedAccountsThroughItsHost() {
        TicketingTestSetup.signIn()
        val host = showInActivity(TicketingHostFragment())
        // Waits for the menu fragment's view, not only the fragment, because requireView on the
        // next line throws until the view exists.
        waitUntil { (host.currentFragment() as? TicketingMenuFragment)?.view != null }
        val menu = host.currentFragment()!!.requireView()
        // The profile name loads asynchronously, so the test waits for non-empty text instead of
        // asserting on the empty initial state.
        waitUntil { menu.findViewById<TextView>(R.id.ticketing_menu_fs_name).text.isNotEmpty() }
        assertEquals("Sam Fletcher", menu.findViewById<TextView>(R.id.ticketing_menu_fs_name).text.toString())
        // The expected initials are the first letters of the two words in the expected name.
        assertEquals("SF", menu.findViewById<TextView>(R.id.ticketing_menu_fs_initials).text.toString())

        menu.findViewById<View>(R.id.ticketing_menu_linked_accounts).performClick()
        waitUntil { (host.currentFragment() as? TicketsAccountFragment)?.view != null }
        val accounts = host.currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.tickets_wallet_my_account_recycler)
        // The list is measured and laid out on every poll because a RecyclerView only creates its
        // row views during layout. The first row must also be a bound account row that carries the
        // email view.
        waitUntil { accounts.measure(1080, 1920).let { accounts.layout(0, 0, 1080, 1920) }.let { accounts.childCount > 0 } &&
            accounts.getChildAt(0).findViewById<TextView>(R.id.tickets_wallet_my_account_email) != null }
        val row = accounts.getChildAt(0)
        assertEquals(TicketingTestSetup.SAM, row.findViewById<TextView>(R.id.tickets_wallet_my_account_email).text.toString())
        assertEquals("Linked", row.findViewById<TextView>(R.id.tickets_wallet_my_account_linked).text.toString())
        // Expanding the row reveals the per-account details, where the user id is shown.
        row.findViewById<View>(R.id.tickets_wallet_my_account_expand).performClick()
        assertTrue(row.findViewById<TextView>(R.id.tickets_wallet_my_account_specific_email_user_id).text.contains("TX-1001"))

        // Back goes through the host, which pops its own child stack, not the activity's.
        host.navigateBack()
        waitUntil { host.currentFragment() is TicketingMenuFragment }
    }

    @Test
    fun afterARotationTheLinkedAccountsStayShownAndBackReturnsToTheMenu() {
        TicketingTestSetup.signIn()
        // The activity is built through a controller so that the test can recreate it later.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().setTheme(R.style.AppTheme)
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, TicketingHostFragment(), "host").commitNow()
        // A lambda, not a value: recreate replaces the activity and the host instance, so each
        // call looks the host up again by its tag.
        val host = { controller.get().supportFragmentManager.findFragmentByTag("host") as TicketingHostFragment }
        waitUntil { (host().currentFragment() as? TicketingMenuFragment)?.view != null }
        host().currentFragment()!!.requireView().findViewById<View>(R.id.ticketing_menu_linked_accounts).performClick()
        waitUntil { (host().currentFragment() as? TicketsAccountFragment)?.view != null }

        controller.recreate()
        waitUntil { host().view != null }
        // single() also asserts that the restored host holds exactly one child fragment.
        val shown = { host().childFragmentManager.fragments.single() }
        assertTrue(shown() is TicketsAccountFragment)
        // The child's view must be a direct child of the host's view; a restored child attached
        // anywhere else fails assertSame.
        assertSame(host().requireView(), shown().requireView().parent)
        host().navigateBack()
        waitUntil { shown() is TicketingMenuFragment }
        assertSame(host().requireView(), shown().requireView().parent)
    }
}

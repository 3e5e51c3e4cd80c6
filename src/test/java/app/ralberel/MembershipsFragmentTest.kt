/*
 * Drives MembershipsFragment in a bare FragmentActivity against the ticketing test setup, once for
 * an account with memberships and once for one without. Each test signs in first, hosts the
 * fragment, waits for its asynchronous load, and then checks the list or the empty state and that
 * taps reach the fragment's click callbacks.
 */
package app.ralberel

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.tickets2.TicketingTestSetup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.co.tallevel.fli.palace.R

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MembershipsFragmentTest {
    private fun show(): Pair<MembershipsFragment, RecyclerView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The app theme is set before the fragment is added, so its layout inflates with the app's
        // styles.
        activity.setTheme(R.style.AppTheme)
        val fragment = MembershipsFragment()
        // commitNow creates the view at once, so requireView on the next line does not throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment to fragment.requireView().findViewById(R.id.recyclerView)
    }

    @Test
    fun membershipsListShowsTheCardsThatAreNotSeasonMemberships() {
        TicketingTestSetup.signIn()
        val (fragment, list) = show()
        var tapped: MembershipItem? = null
        fragment.onItemClick = { tapped = it }
        // The load is asynchronous: the test waits for adapter items and for at least one bound
        // child view.
        TicketingTestSetup.waitUntil { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        // Measured unspecified, then laid out in a 1080×1920 box, so child 0 has a real size and
        // can take a click.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val card = list.getChildAt(0)
        // The signed-in account's data gives exactly one card.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Official Membership 2024/25", card.findViewById<TextView>(R.id.nameTextView).text.toString())
        // A click on the card must reach onItemClick with that card's item.
        card.performClick()
        assertEquals("Official Membership 2024/25", tapped?.name)
    }

    @Test
    fun noMembershipsShowsTheEmptyStateWithItsButton() {
        // ALEX is the account whose memberships come back empty, which the empty state needs.
        TicketingTestSetup.signIn(TicketingTestSetup.ALEX, TicketingTestSetup.ALEX_PASSWORD)
        val (fragment, _) = show()
        var pressed = false
        fragment.onEmptyButtonClick = { pressed = true }
        val title = fragment.requireView().findViewById<TextView>(R.id.titleTextView)
        // The title is filled only once the load finishes, so the test waits for any text first.
        TicketingTestSetup.waitUntil { title.text.isNotEmpty() }
        assertEquals(fragment.getString(R.string.ticketing_membership_empty_title), title.text.toString())
        fragment.requireView().findViewById<android.view.View>(R.id.primaryButton).performClick()
        assertEquals(true, pressed)
    }
}

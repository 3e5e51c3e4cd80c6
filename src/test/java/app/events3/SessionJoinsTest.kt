/*
 * Checks that one sign-in reaches every part of the app. A test may start signed out, or sign in
 * through the login screen and then follow that user into the ticket accounts, the live stream
 * player and the purchases paywall. One test signs out again from the ticketing menu. Each test
 * launches through MainScreens after reset and moves by tapping visible labels with the shared
 * helpers, so a changed label breaks the navigation, not only an assertion. Assertions read views,
 * started intents, the auth token store, or the app user id held by the purchases SDK.
 */
package app.events3

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.auth2.AuthConfig
import app.auth5.isAnonymous
import app.tickets.account.TicketsAccountFragment
import app.tickets2.TicketingTestSetup.waitUntil
import app.tickets2.TicketsPagerFragment
import com.cysanix.bridge.ui.components.BridgeFragment
import com.onesignal.OSNotification
import com.onesignal.OneSignal
import com.revenuecat.purchases.Purchases
import navigation.TicketingHostFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import paywall.PaywallDialogFragment
import ticketing.menu.TicketingMenuFragment
import uk.co.tallevel.fli.palace.R

/** One session for the whole app: anonymous while nobody is signed in, the login screen's user everywhere after. */
@RunWith(RobolectricTestRunner::class)
class SessionJoinsTest {
    private val screens = MainScreens()

    @Before
    fun setUp() = screens.reset()

    @After
    fun tearDown() = screens.stop()

    @Test
    fun signedOutTheNewsListsArticlesAndOneOpens() {
        val activity = screens.launch()
        activity.tapMore("News")
        activity.list(R.id.newsRecyclerView).tap("Preview: Palace v Chelsea")
        // A non-empty title shows that the tapped row opened the article screen and that its
        // content has loaded.
        waitUntil { (activity.shown() as? BridgeFragment)?.binding?.toolbarTitle?.text?.isNotEmpty() == true }
        assertEquals("Preview: Palace v Chelsea", (activity.shown() as BridgeFragment).binding.toolbarTitle.text.toString())
    }

    @Test
    fun signedInOnTheLoginScreenTheTicketAccountsAreTheUsersTillTheTicketingSignOut() {
        val activity = screens.launch()
        // signIn returns only once the login screen has closed.
        activity.signIn("sam.fletcher@example.com", "Eagles1905!")
        activity.tapMore("Tickets")
        activity.list(R.id.recyclerView).tap("My tickets")
        // The pager's children are created after the pager appears. Waiting for one with a view
        // makes sure the toolbar menu below belongs to the pager screen.
        waitUntil { (activity.shown() as? TicketsPagerFragment)?.childFragmentManager?.fragments?.any { it.view != null } == true }
        // Fires the wallet menu item through the activity's toolbar menu, as a tap would.
        activity.binding.toolbar.menu.performIdentifierAction(R.id.tickets_wallet_menu, 0)
        waitUntil { (activity.shown() as? TicketingHostFragment)?.currentFragment()?.view != null }
        val host = activity.shown() as TicketingHostFragment
        host.currentFragment()!!.requireView().findViewById<View>(R.id.ticketing_menu_linked_accounts).performClick()
        waitUntil { (host.currentFragment() as? TicketsAccountFragment)?.view != null }
        val accounts = host.currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.tickets_wallet_my_account_recycler)
        // row lays the list out tall and waits until this account's row is present.
        val sam = accounts.row("sam.fletcher@example.com")
        // Expanding the row reveals the account's details, whose texts include the ticket
        // reference checked next.
        sam.findViewById<View>(R.id.tickets_wallet_my_account_expand).performClick()
        assertTrue(sam.texts().any { "TX-1001" in it })

        // the ticketing menu's sign-out ends the session for the Rx auth too, and the purchases customer with it
        val customer = Purchases.sharedInstance.appUserID
        // Goes back within the host to the ticketing menu, where the sign-out row is.
        host.navigateBack()
        waitUntil { (host.currentFragment() as? TicketingMenuFragment)?.view != null }
        host.currentFragment()!!.requireView().findViewById<View>(R.id.ticketing_menu_logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A null token also ends the wait, since isAnonymous is compared with != false.
        waitUntil { AuthConfig.authRepository.tokenStore.getToken()?.isAnonymous != false }
        assertTrue(Purchases.sharedInstance.appUserID != customer)
    }

    @Test
    fun aSignedInTapOnHomesLiveCardPlaysTheStream() {
        val activity = screens.launch()
        activity.signIn("sam.fletcher@example.com", "Eagles1905!")
        activity.binding.bottomNavigationView.selectedItemId = R.id.bottomNavHome
        activity.list(R.id.homeRecyclerView).tap("Palace v Man Utd: live")
        // The live card starts another activity rather than showing a fragment. Peeking leaves the
        // intent in place for the read below.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent carries the stream's entry id as the entryId extra.
        assertEquals("0_live2367004", shadowOf(activity).nextStartedActivity.getStringExtra("entryId"))
    }

    @Test
    fun aSignedInUserOpeningThePaywallIsThePurchasesCustomer() {
        val activity = screens.launch()
        activity.signIn("sam.fletcher@example.com", "Eagles1905!")
        // Opening a notification whose deep link is read from its data is the route this test
        // takes to the paywall.
        OneSignal.openNotification(OSNotification("n1", "Palace TV", null, null, JSONObject("""{"deepLink":"palace://iap"}""")))
        // The paywall is a dialog fragment, found by the tag made from its canonical class name.
        waitUntil { activity.supportFragmentManager.findFragmentByTag(PaywallDialogFragment::class.java.canonicalName) != null }
        // Waits until the purchases customer is the signed-in user's id, the same id that the
        // push-tags test expects as fsId.
        waitUntil { Purchases.sharedInstance.appUserID == "1001" }
    }
}

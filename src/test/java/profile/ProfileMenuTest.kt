/*
 * Runs ProfileViewModel.loadUserState for signed-out and signed-in users and reads the menu
 * entries from its state. Entries become their string titles, with "-" for anything that is not a
 * navigation entry. Each load runs to completion under runBlocking, then the main looper is idled
 * before the state is read. Entitlements are granted on the shared Purchases instance between
 * loads within one test, so each later menu sees every earlier grant.
 */
package profile

import android.os.Looper
import app.auth2.G7Auth
import app.entitlements.PurchasesEntitlementsRepository
import app.events.AppSettingsEvent
import app.events.EventBus
import app.events.LogoutEvent
import app.events.OpenEvent
import app.events.SettingsEvent
import app.events.WebLinkEventAtPosition
import app.events.WrappedEvent
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.runBlocking
import menu2.MenuEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.tallevel.fli.palace.R

/** The profile menu for each sign-in state; Member benefits only with the "membership" entitlement. */
@RunWith(RobolectricTestRunner::class)
class ProfileMenuTest {
    /**
     * G7Auth.setUp runs before the view model is built from G7Auth.dispatchers, because property
     * initialisers run in declaration order.
     */
    private val app = G7Auth.setUp()
    private val viewModel = ProfileViewModel(PurchasesEntitlementsRepository(G7Auth.dispatchers), EventBus, G7Auth.dispatchers)

    private fun menu(signedIn: Boolean): List<MenuEntry> {
        runBlocking { viewModel.loadUserState(signedIn) }
        // Idling the main looper lets any state update posted there land before the value is read.
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.state.value!!.items
    }

    /**
     * Separators and other non-navigation entries show as "-", so the list keeps their positions.
     */
    private fun titles(items: List<MenuEntry>) =
        items.map { (it as? MenuEntry.NavigationEntry)?.let { entry -> app.getString(entry.titleRes) } ?: "-" }

    @Test
    fun signedOutOffersSignInWithTheGenericLoginDescription() {
        val items = menu(false)
        assertEquals(listOf("Sign in / Register", "-", "App settings"), titles(items))
        // Sign in is a WrappedEvent: its inner event is OpenEvent, and its depth carries the login
        // description string resource.
        val signIn = (items[0] as MenuEntry.NavigationEntry).navigationEvent as WrappedEvent
        assertSame(OpenEvent, signIn.inner)
        assertEquals(R.string.generic_login_description, signIn.depth)
    }

    @Test
    fun memberBenefitsAreListedOnlyForACustomerWithTheMembershipEntitlement() {
        // Purchases is configured before any grant; the grants below go to its shared instance.
        Purchases.configure(app, "", "1001")
        val plain = menu(true)
        assertEquals(listOf("My account", "-", "App settings", "Sign out"), titles(plain))
        val account = (plain[0] as MenuEntry.NavigationEntry).navigationEvent as WebLinkEventAtPosition
        // The account link's position holds the profile URL string resource.
        assertEquals(R.string.profile_palace_url, account.position)
        assertSame(AppSettingsEvent, (plain[2] as MenuEntry.NavigationEntry).navigationEvent)
        assertSame(LogoutEvent, (plain[3] as MenuEntry.NavigationEntry).navigationEvent)

        // another entitlement is not a membership
        Purchases.sharedInstance.grantEntitlement("paid")
        // Still four entries: an entitlement under another name adds nothing.
        assertEquals(4, menu(true).size)

        Purchases.sharedInstance.grantEntitlement("membership")
        val member = menu(true)
        assertEquals(listOf("My account", "Member benefits", "-", "App settings", "Sign out"), titles(member))
        // Member benefits sits second, after My account, and raises SettingsEvent.
        assertSame(SettingsEvent, (member[1] as MenuEntry.NavigationEntry).navigationEvent)
    }
}

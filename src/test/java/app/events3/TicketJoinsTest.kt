/*
 * Robolectric tests that run MainActivity against the local server and follow the ticket screens
 * it opens. Each test signs in or out through AuthProviders, posts PauseEvent and polls with
 * waitUntil until the expected screen is shown. openFirstEvent is the shared path from the pager's
 * wallet page to a ticket's detail. MainScreens records every started activity so that tearDown
 * can stop them before the next test.
 */
package app.events3

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthProviders
import app.events.EventBus
import app.events.PauseEvent
import app.tickets2.TicketsPagerFragment
import app.tickets2.TicketsWalletFragment
import app.tickets2.TicketingTestSetup.waitUntil
import app.tickets.account.TicketsAccountFragment
import kotlinx.coroutines.runBlocking
import login.LoginFragment
import navigation.TicketingHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import stubs.server.LocalServer
import ticketing.menu.TicketingMenuFragment
import tickets.wallet.ui.TicketEventsFragment
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/**
 * The ticket screens as the app reaches them: App's start sets up TicketingSdk on the local server's tickets
 * backend; the "wallet" deep link (PauseEvent) checks the sign-in, opens the pager, a ticket opens its detail and
 * the wallet's menu icon the ticketing menu in the app's ticketing host.
 */
@RunWith(RobolectricTestRunner::class)
class TicketJoinsTest {
    /**
     * JUnit builds a new instance for each test, so the server is reset before every one.
     */
    private val server = LocalServer.start(LocalServer.DEFAULT_PORT).also { it.reset() }
    private val screens = MainScreens()

    @After
    fun tearDown() = screens.stop()

    private fun launch(): MainActivity = screens.launch()

    /** Taps the first event of the pager's wallet page: its tickets open in the main screen. */
    private fun openFirstEvent(activity: MainActivity): TicketsWalletFragment {
        waitUntil { activity.shown() is TicketsPagerFragment }
        val pager = activity.shown() as TicketsPagerFragment
        waitUntil { pager.childFragmentManager.fragments.any { it is TicketsWalletFragment && it.view != null } }
        val wallet = pager.childFragmentManager.fragments.filterIsInstance<TicketsWalletFragment>().first()
        val list = wallet.requireView().findViewById<RecyclerView>(R.id.tickets_wallet_recycler)
        // Needs more than one item; measuring and laying out the list at 1080×1920 makes it create
        // row views, so getChildAt(0) exists.
        waitUntil { (list.adapter?.itemCount ?: 0) > 1 && list.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }.childCount > 0 }
        list.getChildAt(0).performClick()
        waitUntil { activity.shown() is TicketEventsFragment }
        // Pins that the tapped row passed event EV-2367005 as the EVENT argument of the detail
        // screen.
        assertEquals("EV-2367005", (activity.shown()!!.requireArguments().getParcelable<com.cysanix.ticketing.data.model.RalbeRelEventData>("EVENT"))!!.sourceSystemEventId)
        return wallet
    }

    @Test
    fun theWalletLinkOpensMyTicketsForASignedInUserThenADetailAndTheMenu() {
        // runBlocking waits for the sign-in to finish before the activity starts, so the activity
        // starts signed in.
        runBlocking { AuthProviders.getProvider().login("sam.fletcher@example.com", "Eagles1905!") }
        val activity = launch()

        EventBus.post(PauseEvent)
        val wallet = openFirstEvent(activity)

        // RoboMenuItem acts as a tapped menu item with that id, without a real menu.
        wallet.onOptionsItemSelected(RoboMenuItem(R.id.tickets_wallet_menu))
        waitUntil { (activity.shown() as? TicketingHostFragment)?.currentFragment()?.view != null }
        val host = activity.shown() as TicketingHostFragment
        val menu = host.currentFragment() as TicketingMenuFragment
        // The name arrives asynchronously; waiting for non-empty text keeps the assertion from
        // reading an empty field.
        waitUntil { menu.requireView().findViewById<TextView>(R.id.ticketing_menu_fs_name).text.isNotEmpty() }
        assertEquals("Sam Fletcher", menu.requireView().findViewById<TextView>(R.id.ticketing_menu_fs_name).text.toString())
        // in the app's host the linked accounts row opens the accounts screen
        menu.requireView().findViewById<View>(R.id.ticketing_menu_linked_accounts).performClick()
        waitUntil { host.currentFragment() is TicketsAccountFragment }
    }

    @Test
    fun afterARotationMyTicketsStillOpenThroughTheMainScreen() {
        runBlocking { AuthProviders.getProvider().login("sam.fletcher@example.com", "Eagles1905!") }
        val activity = launch()
        EventBus.post(PauseEvent)
        waitUntil { activity.shown() is TicketsPagerFragment }

        // recreate returns the new activity, whose restored screen must still lead from the wallet
        // to the detail.
        openFirstEvent(screens.recreate())
    }

    @Test
    fun signedOutTheWalletLinkAsksToSignIn() {
        val activity = launch()
        // The sign-out comes after the launch, so it is the link that finds no user.
        runBlocking { AuthProviders.getProvider().logout() }
        EventBus.post(PauseEvent)
        waitUntil { activity.shown() is LoginFragment }
    }
}

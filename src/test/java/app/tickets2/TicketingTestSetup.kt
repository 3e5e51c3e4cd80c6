/*
 * Signs a user in on the local server and points the ticketing SDK's global settings at that
 * server, so ticketing screens in tests load from it. signIn must run before a screen is shown,
 * because it replaces the SDK's handlers and data sources on every call. showInActivity and
 * confirmMailedLink are shared helpers for the tests in this package.
 */
package app.tickets2

import android.app.Application
import app.auth2.AuthConfig
import app.ticketing.TicketsTestBackend
import com.cysanix.ticketing.CodeFormat
import com.cysanix.ticketing.TicketingSdk
import io.reactivex.Single
import ticketing.coroutines.TicketingProfile

/**
 * A user signed in on the local server, and the ticketing SDK set up with what its init builds
 * there: the wallet repository and data sources on the tickets backend, the token and profile
 * handlers.
 */
object TicketingTestSetup {
    const val SAM = TicketsTestBackend.SAM
    const val ALEX = TicketsTestBackend.ALEX
    const val ALEX_PASSWORD = TicketsTestBackend.ALEX_PASSWORD
    val server get() = TicketsTestBackend.server

    /**
     * Delegates sign-in to TicketsTestBackend, then overwrites the SDK fields; a later call
     * replaces everything an earlier one set.
     */
    fun signIn(email: String = SAM, password: String = TicketsTestBackend.SAM_PASSWORD, fresh: Boolean = true): Application {
        val app = TicketsTestBackend.signIn(email, password, fresh)
        TicketingSdk.deviceId = "device-1"
        TicketingSdk.buyUrl = server.baseUrl + "/shop"
        TicketingSdk.barcodeFormat = CodeFormat.BARCODE
        // Each token request takes the first value of the auth repository's token stream as a
        // Single.
        TicketingSdk.authTokenHandler = { AuthConfig.authRepository.getAuthToken().firstOrError() }
        // The profile carries the e-mail passed to signIn, so it matches whichever user signed in.
        TicketingSdk.profileHandler = { Single.just(TicketingProfile("Sam", "Fletcher", null, email)) }
        TicketingSdk.ticketsWalletRepo = TicketsTestBackend.walletRepository()
        TicketingSdk.membershipDataSource = TicketsTestBackend.memberships()
        TicketingSdk.nfcDataSource = TicketsTestBackend.passes()
        return app
    }

    fun waitUntil(done: () -> Boolean) = TicketsTestBackend.waitUntil(done)
}

/** Shows [fragment] in a plain activity with the app's theme; returns it once its view exists. */
fun <F : androidx.fragment.app.Fragment> showInActivity(fragment: F): F {
    // A new activity on every call, taken through create, start and resume by setup.
    val activity = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
    activity.setTheme(uk.co.tallevel.fli.palace.R.style.AppTheme)
    // commitNow runs the transaction at once, so the fragment's view exists when it is returned.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

fun confirmMailedLink(email: String) = TicketsTestBackend.confirmMailedLink(email)

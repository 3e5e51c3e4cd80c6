/*
 * Runs the sign-in flow against LocalServer through the shared ICNetwork, with RedirectInterceptor
 * pointed at it. A wrong password is refused first, then a correct login returns the token used
 * for the profile and ticket requests. Base URLs come from the app's string resources, so the test
 * shows that the configured endpoints, once redirected, reach the local server's profile and
 * ticket stubs.
 */
package com.cysanix.localserver

import android.app.Application
import app.auth.AuthProviders
import com.cysanix.fs2.auth.IncorrectPasswordException
import com.cysanix.fs2.auth.ElratecAuthProvider
import com.cysanix.fs2.profile.core.data.ProfileRepository
import com.cysanix.fs2.profile.core.data.ProfileService
import com.cysanix.network.core.ICNetwork
import com.cysanix.testing.MemoryTokenStore
import com.cysanix.testing.RedirectInterceptor
import com.cysanix.ticketing.data.network.TicketsWalletService
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.R

/**
 * The auth, profile and ticketing clients against the local server, on the app's port (8790): a client that an
 * earlier test cached without the redirect reaches it too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignedInFanTest {
    /**
     * Started when JUnit creates the test instance, before the test sets the redirect target.
     */
    private val server = LocalServer.start(LocalServer.DEFAULT_PORT)

    @After
    fun tearDown() {
        // Only the redirect target is reset here, so the next test does not inherit it.
        RedirectInterceptor.target = null
    }

    @Test
    fun aFanSignsInAndReadsTheirProfileAndTickets() = runBlocking {
        RedirectInterceptor.target = HttpUrl.get(server.baseUrl + "/")
        val app = RuntimeEnvironment.getApplication()
        ICNetwork.init(app, interceptors = listOf(RedirectInterceptor))
        val provider = ElratecAuthProvider.create(app, app.getString(R.string.elratec_client_id))
        AuthProviders.init(MemoryTokenStore(), provider)

        try {
            // The refusal has to be IncorrectPasswordException in particular; the empty catch is
            // the expected path.
            provider.login("sam.fletcher@example.com", "wrong")
            fail("a wrong password is refused")
        } catch (e: IncorrectPasswordException) {
        }
        val token = provider.login("sam.fletcher@example.com", "Eagles1905!")
        val profile = ProfileRepository(provider,
            ICNetwork.createService<ProfileService>(app.getString(R.string.fs_auth_provider_base_url).replace("/auth/", "/profile/"))).getUser()
        val tickets = ICNetwork.getService(app.getString(R.string.base_tickets_endpoint), TicketsWalletService::class.java)
            .tickets(token, "device-1").blockingFirst().data!!

        assertTrue(provider.isLoggedIn())
        assertEquals("sam.fletcher@example.com", profile.email)
        // Tickets are picked by id, so the asserts do not depend on the order the server lists
        // them in.
        val ticket = tickets.first { it.id == "TK-5001" }
        assertEquals("Holmesdale Road Stand", ticket.areaName)
        assertEquals(48, ticket.barcodeVisibilityWindow)
        assertTrue(ticket.eventName!!.isNotEmpty())
        assertTrue(ticket.startDate != null)
        assertEquals("CODE_128", tickets.first { it.id == "TK-5003" }.linearBarcodeType)
    }
}

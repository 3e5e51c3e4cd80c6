/*
 * Checks that trackingAuthCoroutine logs a user identity event only once a user signs in, and
 * nothing when auth is disabled. A Timber tree collects the log messages that start with "Adding
 * context", and the assertions read that list. The tree is planted before each test and uprooted
 * after it.
 */
package app.init

import app.auth.AuthProviders
import app.auth2.G7Auth
import app.tickets2.TicketingTestSetup.waitUntil
import com.cysanix.fs2.auth.ElratecAuthProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalServer
import timber.log.Timber
import uk.co.tallevel.fli.palace.App

/** The identity event the app's start sends once a user is signed in, through the tracker the start set up. */
@RunWith(RobolectricTestRunner::class)
class TrackingAuthTest {
    /**
     * The tree may be called from other threads, so every access to this list is synchronized on
     * it.
     */
    private val logged = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only messages beginning "Adding context" are recorded; all other logging is ignored.
            if (message.startsWith("Adding context")) synchronized(logged) { logged.add(message) }
        }
    }
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val provider get() = AuthProviders.getProvider() as ElratecAuthProvider

    @Before
    fun setUp() {
        // Starts LocalServer on its default port, which the provider's sign-in talks to.
        LocalServer.start(LocalServer.DEFAULT_PORT)
        Timber.plant(tree)
    }

    /**
     * Uprooting keeps this tree from collecting logs in later tests.
     */
    @After
    fun tearDown() = Timber.uproot(tree)

    @Test
    fun aSignedInUsersClaimsAreTrackedOnceAndNothingWithoutAuthOrAUser() {
        // With auth enabled (true) but no user signed in, the list must stay empty.
        runBlocking { trackingAuthCoroutine(app, provider, true) }
        assertTrue("signed out: nothing", logged.isEmpty())

        // signing in lets the start's identity event go
        runBlocking { provider.login(G7Auth.SAM, G7Auth.SAM_PASSWORD) }
        // The event is sent asynchronously after login, so this waits until something is logged.
        waitUntil { synchronized(logged) { logged.isNotEmpty() } }
        // single() fails if more than one event arrived, which enforces "tracked once".
        val event = logged.single()
        assertTrue(event, event.contains("schema: iglu:uk.co.tallevel.fli.palace/user_identity/jsonschema/1-0-0"))
        assertTrue(event, event.contains("email=${G7Auth.SAM}"))
        // The user id must not be empty in the event.
        assertEquals(event, false, event.contains("userId=,"))

        // With the auth flag false, the size must stay at 1.
        runBlocking { trackingAuthCoroutine(app, provider, false) }
        assertEquals("auth disabled: nothing more", 1, logged.size)
    }
}

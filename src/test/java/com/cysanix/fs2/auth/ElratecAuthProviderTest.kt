/*
 * Tests ElratecAuthProvider over the shared ICNetwork, with RedirectInterceptor sending its
 * requests to a MockWebServer and an in-memory token store registered with AuthProviders. Each
 * test queues the token endpoint's replies and calls login, getToken or another provider method.
 * It then inspects the stored tokens, the form bodies sent, and the flags read from the access
 * token's roles. The cases cover reuse of a valid token, refresh of an expired one, anonymous
 * tokens, which refresh failures clear the store, and how status and error code together pick the
 * exception type.
 */
package com.cysanix.fs2.auth

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.auth.AuthProviders
import com.cysanix.network.core.ICNetwork
import com.cysanix.testing.MemoryTokenStore
import com.cysanix.testing.RedirectInterceptor
import com.cysanix.testing.startOnAppPort
import com.cysanix.testing.errorJson
import com.cysanix.testing.jwt
import com.cysanix.testing.tokenJson
import core.tokens.TokenType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElratecAuthProviderTest {
    private val server = MockWebServer()
    private val store = MemoryTokenStore()
    private lateinit var provider: ElratecAuthProvider

    @Before
    fun setUp() {
        // The server is started on the app's port and made the redirect target before the network
        // and provider are built, so every provider request lands on it.
        server.startOnAppPort()
        RedirectInterceptor.target = server.url("/")
        // As App sets it up: the shared network, then the provider over the token store.
        val app = RuntimeEnvironment.getApplication()
        ICNetwork.init(app, interceptors = listOf(RedirectInterceptor))
        provider = ElratecAuthProvider.create(app, "client-1")
        AuthProviders.init(store, provider)
    }

    @After
    fun tearDown() {
        // The interceptor is shared, so clearing its target keeps later tests from being sent to
        // this closed server.
        RedirectInterceptor.target = null
        server.shutdown()
    }

    /**
     * Queues one reply; each network call by the provider uses the next one in order.
     */
    private fun respond(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * Reads one token type for the provider's key straight from the store, without going through
     * the provider.
     */
    private fun storedToken(type: TokenType) = runBlocking {
        store.getToken(ElratecAuthProvider.ELRATEC_AUTH_TOKEN, type)
    }

    @Test
    fun loginStoresTheBearerTokenAndReadsTheRolesFromIt() = runBlocking {
        // jwt builds an access token carrying these roles. The verified role makes isEmailVerified
        // true, and because no role here marks the profile complete, isProfileComplete is false.
        val access = jwt("ROLE_USER_*", "ROLE_VERIFIED_*")
        respond(200, tokenJson(access, "refresh-1"))

        val token = AuthProviders.instance.getProvider().login("fan@club.test", "secret")

        assertEquals("Bearer $access", token)
        assertEquals("Bearer $access", storedToken(TokenType.AUTH_TOKEN))
        assertEquals("refresh-1", storedToken(TokenType.REFRESH_TOKEN))
        val request = server.takeRequest()
        assertEquals("/auth/oauth/token", request.path)
        val form = request.body.readUtf8()
        // Login posts a form-encoded password grant, so the @ in the username is sent
        // percent-encoded.
        assertTrue(form, form.contains("grant_type=password") && form.contains("client_id=client-1") &&
            form.contains("username=fan%40club.test"))
        assertTrue(provider.isLoggedIn())
        assertTrue(provider.isLoggedInFlow().first())
        assertTrue(provider.isEmailVerified())
        assertFalse(provider.isProfileComplete())
        // A valid stored token is handed out without asking the server again.
        assertEquals("Bearer $access", provider.getToken())
        assertEquals(1, server.requestCount)
    }

    @Test
    fun anExpiredTokenIsRefreshedWithTheStoredRefreshToken() = runBlocking {
        // The stored access token expired a minute ago, so getToken has to refresh it before
        // answering.
        store.setTokens(ElratecAuthProvider.ELRATEC_AUTH_TOKEN, "Bearer " + jwt("ROLE_USER_*", expiresInSeconds = -60), "refresh-1")
        val fresh = jwt("ROLE_USER_*")
        respond(200, tokenJson(fresh, "refresh-2"))

        assertEquals("Bearer $fresh", provider.getToken())

        val form = server.takeRequest().body.readUtf8()
        assertTrue(form, form.contains("grant_type=refresh_token") && form.contains("refresh_token=refresh-1"))
        // A refresh rotates the refresh token: the newly issued one replaces the old one in the
        // store.
        assertEquals("refresh-2", storedToken(TokenType.REFRESH_TOKEN))
    }

    @Test
    fun anAnonymousTokenDoesNotCountAsLoggedIn() = runBlocking {
        respond(200, tokenJson(jwt("ROLE_ANONYMOUS_*"), "refresh-a"))

        // Only the anonymous role is present, and both login checks reject it.
        provider.getAnonToken("en")

        assertTrue(server.takeRequest().body.readUtf8().contains("grant_type=anonymous"))
        assertFalse(provider.isLoggedIn())
        assertFalse(provider.isLoggedInFlow().first())
    }

    @Test
    fun aRejectedRefreshTokenLogsOutButAServerFailureKeepsTheTokens() = runBlocking {
        val expired = "Bearer " + jwt("ROLE_USER_*", expiresInSeconds = -60)
        store.setTokens(ElratecAuthProvider.ELRATEC_AUTH_TOKEN, expired, "refresh-1")
        // A 500 on refresh throws the generic exception but keeps the refresh token, so the next
        // getToken retries with it.
        respond(500, "oops")
        try {
            provider.getToken()
            fail("a failed refresh throws")
        } catch (e: GenericElraTecAuthException) {
            assertEquals("refresh-1", storedToken(TokenType.REFRESH_TOKEN))
        }

        // The retry gets a 400 with REFRESH_TOKEN_EXPIRED. This raises
        // ExpiredRefreshTokenException with the server's message and clears both tokens, which
        // logs the user out.
        respond(400, errorJson("REFRESH_TOKEN_EXPIRED", "too old"))
        try {
            provider.getToken()
            fail("a rejected refresh throws")
        } catch (e: ExpiredRefreshTokenException) {
            assertEquals("too old", e.errorMessage)
        }
        assertNull(storedToken(TokenType.AUTH_TOKEN))
        assertNull(storedToken(TokenType.REFRESH_TOKEN))
        assertFalse(provider.isLoggedIn())
    }

    @Test
    fun serverErrorsMapToTheExceptionOfTheirStatusAndCode() = runBlocking {
        // Queues one reply, runs the call and returns the ElraTecAuthException it throws. If the
        // call succeeds, the test fails.
        suspend fun failure(code: Int, body: String, call: suspend () -> Unit): ElraTecAuthException {
            respond(code, body)
            try {
                call()
            } catch (e: ElraTecAuthException) {
                return e
            }
            throw AssertionError("no exception for $code $body")
        }
        val login: suspend () -> Unit = { provider.login("a", "b") }

        // Each status and error code pair maps to its own subtype, and each check queues a fresh
        // reply for the same kind of call.
        assertTrue(failure(400, errorJson("bad_credentials"), login) is BadCredentialsException)
        assertTrue(failure(401, errorJson("password_incorrect"), login) is IncorrectPasswordException)
        assertTrue(failure(401, errorJson("account_locked"), login) is AccountLockedException)
        assertTrue(failure(403, errorJson("max_reset_email")) { provider.resetPassword("a@b.c") }
            is MaxResetPasswordAttemptsException)
        assertTrue(failure(404, errorJson("user_not_found")) { provider.resetPassword("a@b.c") } is UserNotFoundException)
        // The same code under another status has no meaning of its own.
        assertTrue(failure(401, errorJson("bad_credentials"), login) is GenericElraTecAuthException)
        val unknown = failure(400, errorJson("brand_new_code", "said the server"), login)
        // An unknown code gives exactly the generic class, not a subclass, and keeps the server's
        // message.
        assertEquals(GenericElraTecAuthException::class.java, unknown.javaClass)
        assertEquals("said the server", unknown.errorMessage)
        // An unreadable body falls back to the status line's reason.
        server.enqueue(MockResponse().setResponseCode(400).setStatus("HTTP/1.1 400 Nope").setBody("<html>"))
        val unreadable = try {
            provider.login("a", "b"); null
        } catch (e: GenericElraTecAuthException) {
            e
        }
        assertEquals("Nope", unreadable?.errorMessage)
    }
}

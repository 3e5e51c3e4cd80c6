/*
 * Exercises the sign-in provider and the Rx auth repository against the local auth server, each
 * test starting from G7Auth.setUp. The provider tests check what is persisted through stored after
 * each login, refresh and logout. The Rx test calls the repository's Singles and Completables with
 * blocking gets, which finish on the calling thread because G7Auth builds the repository with
 * trampoline schedulers.
 */
package app.auth2

import app.auth.AuthProviders
import app.auth5.isAnonymous
import app.auth5.isEmailVerified
import com.cysanix.fs2.auth.ElratecAuthProvider
import com.cysanix.fs2.auth.ElratecAuthProvider.Companion.ELRATEC_AUTH_TOKEN
import com.cysanix.fs2.auth.IncorrectPasswordException
import com.cysanix.fs2.auth.InvalidRefreshTokenException
import core.tokens.TokenType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The token side: the provider's tokens in the DataStore store, the JWT roles, refresh, and the Rx auth. */
@RunWith(RobolectricTestRunner::class)
class AuthTokensTest {
    private lateinit var provider: ElratecAuthProvider

    @Before
    fun setUp() {
        G7Auth.setUp()
        // Taken after setUp, so the provider belongs to the freshly set-up auth.
        provider = AuthProviders.getProvider() as ElratecAuthProvider
    }

    /**
     * Reads a saved token straight from the credential store, so the asserts check what was
     * persisted, not what the provider returned; it is null when nothing is saved.
     */
    private fun stored(type: TokenType) =
        runBlocking { AuthProviders.instance.credentialStore.getToken(ELRATEC_AUTH_TOKEN, type) }

    @Test
    fun passwordLoginKeepsBothTokensAndReadsTheRolesOfTheJwt() = runBlocking {
        assertFalse(provider.isLoggedIn())
        val token = provider.login(G7Auth.SAM, G7Auth.SAM_PASSWORD)
        assertTrue(token.startsWith("Bearer "))
        assertEquals(token, stored(TokenType.AUTH_TOKEN))
        assertTrue(stored(TokenType.REFRESH_TOKEN)!!.isNotEmpty())
        assertTrue(provider.isLoggedIn())
        assertTrue(provider.isEmailVerified())

        // A second password login replaces the first account's tokens, so the verified flag now
        // reflects the other account, which is not verified.
        provider.login(G7Auth.ALEX, G7Auth.ALEX_PASSWORD)
        assertTrue(provider.isLoggedIn())
        assertFalse(provider.isEmailVerified())

        // an anonymous token is a session, not a login; logging out clears both tokens
        provider.getAnonToken("en")
        assertFalse(provider.isLoggedIn())
        provider.logout()
        assertNull(stored(TokenType.AUTH_TOKEN))
        assertNull(stored(TokenType.REFRESH_TOKEN))
    }

    @Test
    fun anExpiredTokenIsRefreshedAndARejectedRefreshLogsOut() = runBlocking {
        // issued two hours back by the server's clock: expired on the device at once
        G7Auth.server.clockOffsetMillis = -2 * 3_600_000L
        val first = provider.login(G7Auth.SAM, G7Auth.SAM_PASSWORD)
        // The offset was -2 × 3,600,000 = -7,200,000 ms; it goes back to zero at once, so the
        // token issued by the coming refresh is current.
        G7Auth.server.clockOffsetMillis = 0
        val usedRefresh = stored(TokenType.REFRESH_TOKEN)

        val refreshed = provider.getToken()
        assertNotEquals(first, refreshed)
        assertEquals(refreshed, stored(TokenType.AUTH_TOKEN))
        // The refresh token is rotated as well: the used one no longer sits in the store.
        assertNotEquals(usedRefresh, stored(TokenType.REFRESH_TOKEN))
        // A second call returns the same token, showing that a current token is not refreshed
        // again.
        assertEquals(refreshed, provider.getToken())

        // a refresh token works once: offering the used one again is refused and drops the tokens
        AuthProviders.instance.credentialStore.setTokens(ELRATEC_AUTH_TOKEN, null, usedRefresh)
        // With the auth token cleared, getToken has to refresh, and the server refuses the reused
        // refresh token.
        val failure = runCatching { provider.getToken() }.exceptionOrNull()
        assertTrue(failure is InvalidRefreshTokenException)
        assertNull(stored(TokenType.REFRESH_TOKEN))
    }

    @Test
    fun rxAuthStartsAnonymousThenLogsInAndMapsAWrongPassword() {
        val repository = AuthConfig.authRepository
        val anonymous = repository.getBearerToken().blockingGet()
        assertTrue(anonymous.startsWith("Bearer "))
        assertTrue(repository.tokenStore.getToken()!!.isAnonymous)
        assertEquals(anonymous, repository.token().blockingGet())

        // On a Completable, blockingGet returns the error instead of throwing, and null on
        // success, so a wrong password comes back as the mapped exception and the right one as
        // null.
        val wrong = repository.login(G7Auth.SAM, "not-the-password").blockingGet()
        assertTrue(wrong is IncorrectPasswordException)

        assertNull(repository.login(G7Auth.SAM, G7Auth.SAM_PASSWORD).blockingGet())
        assertTrue(repository.loggedIn.value!!)
        val saved = repository.tokenStore.getToken()!!
        assertFalse(saved.isAnonymous)
        assertTrue(saved.isEmailVerified())
        assertEquals("Bearer ${saved.accessToken}", repository.getAuthToken().blockingFirst())

        repository.logout()
        assertFalse(repository.loggedIn.value!!)
        assertNull(repository.tokenStore.getToken())
    }
}

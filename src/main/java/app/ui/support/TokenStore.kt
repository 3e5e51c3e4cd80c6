/*
 * Reads and writes the shared credential store through runBlocking, so every call blocks the
 * calling thread until the store answers. getToken rebuilds a TokenResponse from the stored access
 * and refresh tokens. save writes them back and then emits on loginEvents, which, as a
 * BehaviorSubject, replays the latest event to each new subscriber.
 */
package app.ui.support

import android.app.Application
import app.auth.AuthProviders
import auth.toBearerToken
import com.cysanix.fs2.auth.ElratecAuthProvider.Companion.ELRATEC_AUTH_TOKEN
import com.cysanix.fs2.auth.TokenResponse
import core.tokens.TokenType
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.runBlocking

/**
 * The Rx auth's (app.auth5.AuthRepository) view of the app's one session: the tokens AuthProviders keeps
 * (its credentialStore, under ElratecAuthProvider's name), whichever screen signed in, read and written as a
 * TokenResponse of access and refresh token; loginEvents tells of each save and clear.
 */
class TokenStore(val application: Application) {

    /**
     * Starts with no value, so a subscriber receives nothing until the first save.
     */
    val loginEvents: BehaviorSubject<Optional<TokenResponse>> = BehaviorSubject.create()

    fun getToken(): TokenResponse? = runBlocking {
        val store = AuthProviders.instance.credentialStore
        // With no stored access token the result is null, whatever refresh token there is; a
        // missing refresh token becomes an empty string.
        store.getToken(ELRATEC_AUTH_TOKEN, TokenType.AUTH_TOKEN)?.let { accessToken ->
            val refreshToken = store.getToken(ELRATEC_AUTH_TOKEN, TokenType.REFRESH_TOKEN).orEmpty()
            // The "Bearer " prefix is stripped so callers get the bare access token, and save
            // passes the token through toBearerToken on the way back. Expiry is fixed at 0 and the
            // two trailing fields at empty strings.
            TokenResponse(accessToken.removePrefix("Bearer "), "bearer", refreshToken, 0, "", "")
        }
    }

    /**
     * Returns exactly what getToken returns.
     */
    fun get(): TokenResponse? = getToken()

    fun save(token: TokenResponse) {
        runBlocking {
            AuthProviders.instance.credentialStore.setTokens(ELRATEC_AUTH_TOKEN, token.accessToken.toBearerToken(), token.refreshToken)
        }
        // The event follows the write, so a subscriber that calls getToken when notified sees the
        // new tokens.
        loginEvents.onNext(Optional(token))
    }

    companion object {
        /**
         * Removes the session's tokens, so the next request starts with an anonymous one.
         */
        fun clearSavedToken(application: Application) {
            // Works on the shared store alone, so no TokenStore instance is needed; no loginEvents
            // subscriber is notified by it.
            runBlocking { AuthProviders.instance.credentialStore.clearTokens(ELRATEC_AUTH_TOKEN) }
        }
    }
}

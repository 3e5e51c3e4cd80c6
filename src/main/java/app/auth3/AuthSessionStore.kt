/*
 * Base session store that keeps credentials, provider name, token and any other metadata in
 * SharedPreferences, and hands out a token on demand. Subclasses supply the preferences, the login
 * calls and the token type. The token getter returns the stored JWT while it is present and
 * unexpired. Otherwise it falls back to refreshToken, which logs in again with the saved username
 * and password and fails with AuthException when none are saved. refreshSession runs that renewal
 * on the io scheduler and reports to its callbacks on the main thread.
 */
package app.auth3

import android.content.SharedPreferences
import app.auth4.AuthException
import app.auth4.TokenHolder
import app.auth4.TokenType
import app.platform.StreamingPlatform
import com.auth0.android.jwt.JWT
import com.cysanix.auth.providers.incrowd.model.ElraTecLinkResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import social.SocialLoginRequest
import social.SocialProvider

abstract class AuthSessionStore {

    /**
     * Non-null only when both the username key and the password key exist. A single saved key
     * yields null.
     */
    open val credentials: Pair<String, String>?
    get() {
        return if (sharedPrefs.contains("prefUsername") && sharedPrefs.contains("prefPassword")) {
            val username = requireNotNull(sharedPrefs.getString("prefUsername", ""))
            val password = requireNotNull(sharedPrefs.getString("prefPassword", ""))
            Pair(username, password)
        } else null

    }

    open val lastToken: String?
    get() = sharedPrefs.getString("prefToken", null)

    abstract val sharedPrefs: SharedPreferences

    /**
     * Each access builds a new Single. A missing token, an empty one or an expired one
     * (isExpired(0) allows no clock leeway) leads to a fresh login. This getter does not store the
     * new token itself.
     */
    open val token: Single<String> get() {
        return if (sharedPrefs.contains("prefToken")) {
            val tokenStr = sharedPrefs.getString("prefToken", "")
            // An empty or expired token is refreshed through a new login
            val token = if (tokenStr.isNullOrEmpty() || JWT(tokenStr).isExpired(0)) null else tokenStr
            if (token != null) {
                Single.just(token)
            } else {
                refreshToken().map(AuthSessionStore.LoginTokenMapper.LOGIN_TOKEN)
            }
        } else {
            refreshToken().map(AuthSessionStore.RefreshTokenMapper.REFRESH_TOKEN)
        }
    }

    /**
     * A missing key gives an empty string, not null, because of the "" default.
     */
    open fun getMetadata(key: String) : String? {
        return sharedPrefs.getString(key, "")
    }

    /**
     * The clearing waits until subscription. It then wipes every key alike: credentials, token,
     * provider and metadata.
     */
    open fun logout() : Completable {
        return Completable.create { emitter ->
            sharedPrefs.edit().clear().apply()
            emitter.onComplete()
        }
    }

    abstract fun getElraTecToken(channelId: String, externalReferenceId: String, username: String): Single<ElraTecLinkResponse>

    abstract fun login(username: String, password: String): Single<TokenHolder>

    abstract fun socialLogin(request: SocialLoginRequest): Single<TokenHolder>

    /**
     * Shares the prefProvider key with setSocialProvider, so whichever of the two runs last
     * decides the stored provider.
     */
    open fun setCredentials(username: String, password: String, provider: StreamingPlatform) {
        sharedPrefs.edit()
            .putString("prefProvider", provider.name)
            .putString("prefUsername", username)
            .putString("prefPassword", password)
            .apply()
    }

    open fun setMetadata(key: String, value: String) {
        sharedPrefs.edit().putString(key, value).apply()
    }

    open fun setSocialProvider(provider: SocialProvider) {
        sharedPrefs.edit()
            .putString(
                "prefProvider",
                provider.getProviderName()
            )
            .apply()
    }

    open fun setToken(token: String) {
        sharedPrefs.edit().putString("prefToken", token).apply()
    }

    abstract val tokenType: TokenType

    /**
     * Both mappers only pull TokenHolder.token. The token getter uses one shared instance per
     * fallback path.
     */
    internal class LoginTokenMapper : Function<TokenHolder, String> {

        override fun apply(tokenLoginResponse: TokenHolder): String {
            return tokenLoginResponse.token
        }

        companion object {
            val LOGIN_TOKEN =
                AuthSessionStore.LoginTokenMapper()
        }
    }

    internal class RefreshTokenMapper : Function<TokenHolder, String> {

        override fun apply(tokenRefreshResponse: TokenHolder): String {
            return tokenRefreshResponse.token
        }

        companion object {
            val REFRESH_TOKEN =
                AuthSessionStore.RefreshTokenMapper()
        }
    }

    /**
     * Depends only on the saved credentials. With none saved, the Single fails at once with
     * AuthException and login is never called.
     */
    open fun refreshToken() : Single<TokenHolder> {
        val creds = this.credentials
        if (creds != null) {
            val (userName, password) = creds
            return login(userName, password)
        } else {
            return Single.error(AuthException())
        }
    }

    /**
     * The ticketing onboarding's session check: a session renewed from the saved credentials calls
     * [sessionFound], none (or a failed renewal) [sessionNotFound], on the main thread.
     */
    fun refreshSession(sessionFound: () -> Unit, sessionNotFound: () -> Unit): Disposable =
        refreshToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sessionFound() }, { sessionNotFound() })

    /** The ElraTec token the user agreed to link becomes this session's token. */
    fun linkAccounts(token: String) = setToken(token)
}

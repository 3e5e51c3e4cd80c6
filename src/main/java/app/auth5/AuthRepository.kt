/*
 * Keeps the auth session: the saved token lives in TokenStore, callers get "Bearer …" header
 * values, and login, registration, refresh, verification-email and password-reset requests go to
 * AuthService through ElraTecErrors, so failures arrive as typed auth exceptions. getBearerToken
 * refreshes an expired stored token, reuses a present one, or fetches an anonymous one when none
 * is saved, saving any fetched token before the header is built. loggedIn is seeded from the store
 * at construction, set true after a successful login or registration, and set false by logout.
 */
package app.auth5

import android.app.Application
import app.auth2.AuthConfig
import app.ui.support.TokenStore
import com.incrowd.icutils.utils.DeviceIdentifier
import com.cysanix.fs2.auth.TokenResponse
import com.cysanix.fs.auth.data.network.AuthService
import app.ui.support.Optional
import com.cysanix.fs2.auth.ForgotPasswordRequestBody
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function
import retrofit2.HttpException
import io.reactivex.subjects.BehaviorSubject

class AuthRepository(
        private val context: Application,
        private val authService: AuthService,
        val tokenStore: TokenStore,
        private val languageProvider: AuthConfig.LanguageSource,
        private val ioScheduler: Scheduler,
        private val mainScheduler: Scheduler
) {
    /**
     * A BehaviorSubject, so a new subscriber gets the current state at once; init gives it a value
     * before any caller can subscribe.
     */
    val loggedIn: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val loginEvents: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private object BearerTokenMapper : Function<TokenResponse, String> {
        override fun apply(t: TokenResponse): String {
            return "Bearer ${t.accessToken}"
        }
    }

    init {
        // No saved token gives null == false, so false; an anonymous token gives false; only a
        // saved non-anonymous token gives true.
        loggedIn.onNext(tokenStore.getToken()?.isAnonymous == false)
    }

    /**
     * The branch is chosen, and on the reuse path the access token is read, when this method is
     * called, not when the Single is subscribed, so a Single held for later can carry an older
     * choice.
     */
    fun getBearerToken(): Single<String> {
        val response = tokenStore.getToken()
        return when {
            response?.isExpired == true -> {
                ElraTecErrors.handleElraTecServerResponse(
                        authService.refreshToken(
                                grantType = "refresh_token",
                                clientId = AuthConfig.clientId,
                                refreshToken = tokenStore.getToken()?.refreshToken ?: "",
                                deviceId = DeviceIdentifier.getDeviceId(context.filesDir)
                        )
                ).doOnSuccess { tokenStore.save(it) }
                        .doOnError {
                            if (it is HttpException) {
                                logout()
                            }
                        }
                        .map(BearerHeaderMapper)
            }
            // Any non-expired token, anonymous or not, is reused with no network call; an access
            // token abc gives Bearer abc.
            response != null -> Single.just("Bearer ${tokenStore.getToken()?.accessToken}")
            else -> {
                // Reached only when the store holds no token; the saved anonymous token then takes
                // the reuse branch on later calls until it expires.
                ElraTecErrors.handleElraTecServerResponse(
                        authService.getAnonymousToken(
                                grantType = "anonymous",
                                clientId = AuthConfig.clientId,
                                deviceId = DeviceIdentifier.getDeviceId(context.filesDir),
                                language = languageProvider.languageCode
                        )
                )
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .doOnSuccess { tokenStore.save(it) }
                        .map(BearerTokenMapper)
            }
        }
    }

    /**
     * The bearer header of the current session: the ElraTec bar, the motm and the ticketing code
     * ask for it under these names.
     */
    fun token(): Single<String> = getBearerToken()

    fun fetchAuth(): Single<String> = getBearerToken()

    fun getAuthToken(): Observable<String> = getBearerToken().toObservable()

    /**
     * Renamed for the JVM because the default getter name getAuthToken would clash with the
     * getAuthToken() function; each read builds a new Single through getBearerToken.
     */
    val authToken: Observable<String>
        @JvmName("authTokenObservable") get() = getAuthToken()

    /**
     * Password grant: the token is saved and loggedIn turns true (LoginSuccessConsumer).
     */
    fun login(email: String, password: String): Completable =
        ElraTecErrors.handleElraTecServerResponse(
            authService.login(
                "password",
                AuthConfig.clientId,
                email,
                password,
                DeviceIdentifier.getDeviceId(context.filesDir)
            )
        ).doOnSuccess(LoginSuccessConsumer(this)).ignoreElement()

    /**
     * Swaps the saved refresh token for a new pair and saves it (TokenSaveConsumer).
     */
    /**
     * Register grant (the sign-up screen): the new account's token is saved and loggedIn turns true,
     * as after a login.
     */
    fun register(email: String, password: String): Completable =
        ElraTecErrors.handleElraTecServerResponse(
            authService.register(
                "register",
                AuthConfig.clientId,
                email,
                password,
                DeviceIdentifier.getDeviceId(context.filesDir),
                "false",
                languageProvider.languageCode
            )
        ).doOnSuccess(LoginSuccessConsumer(this)).ignoreElement()

    /**
     * Sends the same request as the expired branch of getBearerToken, but returns the whole
     * TokenResponse and logs out only on a 401 HttpException rather than on any HttpException.
     */
    fun refreshToken(): Single<TokenResponse> =
        ElraTecErrors.handleElraTecServerResponse(
            authService.refreshToken(
                "refresh_token",
                AuthConfig.clientId,
                tokenStore.getToken()?.refreshToken ?: "",
                DeviceIdentifier.getDeviceId(context.filesDir)
            )
        ).doOnSuccess(TokenSaveConsumer(this)).doOnError(LogoutOnUnauthorizedConsumer(this))

    /**
     * The header comes from getBearerToken, so an expired or missing token is refreshed or fetched
     * before the resend request goes out.
     */
    fun resendVerificationEmail(): Completable =
        getBearerToken().flatMap {
            ElraTecErrors.handleElraTecServerResponse(authService.resendVerification(it))
        }.ignoreElement()

    /**
     * Sends no bearer header: only the email and the client id go out.
     */
    fun forgotPassword(email: String): Completable =
        ElraTecErrors.handleElraTecServerResponse(
            authService.forgotPassword(ForgotPasswordRequestBody(email), AuthConfig.clientId)
        ).ignoreElement()

    /**
     * The loginEvents emission comes first, and loggedIn turns false only after clearSavedToken
     * returns, so no loggedIn observer receives false before the clear call has returned.
     */
    fun logout() {
        tokenStore.loginEvents.onNext(Optional(null))
        TokenStore.clearSavedToken(tokenStore.application)
        loggedIn.onNext(false)
    }
}

package app.auth5

import android.app.Application
import app.auth2.AuthConfig
import app.ui.support.TokenStore
import com.incrowd.icutils.utils.DeviceIdentifier
import com.cysanix.fs.auth.data.model.TokenResponse
import com.cysanix.fs.auth.data.network.AuthService
import h.m_2
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function
import retrofit2.HttpException
import wb.a_2

/**
 * Builds bearer headers. It reuses a stored token, refreshes an expired one, or fetches an
 * anonymous token when none is stored.
 */
class AuthRepository(
        private val context: Application,
        private val authService: AuthService,
        val tokenStore: TokenStore,
        private val languageProvider: AuthConfig.LanguageSource,
        private val ioScheduler: Scheduler,
        private val mainScheduler: Scheduler
) {
    val loggedIn: a_2<Boolean> = a_2()
    val loginEvents: a_2<Boolean> = a_2()

    private object BearerTokenMapper : Function<TokenResponse, String> {
        override fun apply(t: TokenResponse): String {
            return "Bearer ${t.accessToken}"
        }
    }

    init {
        // This is true only when a stored token exists and is not anonymous; a missing token gives
        // false.
        loggedIn.c(tokenStore.getToken()?.isAnonymous == false)
    }

    fun getBearerToken(): Single<String> {
        val response = tokenStore.getToken()
        return when {
            // The expiry check must come before the null check, because an expired token is also
            // non-null and would otherwise be reused.
            response?.isExpired == true -> {
                ElraTecErrors.handleElraTecServerResponse(
                        authService.refreshToken(
                                grantType = "refresh_token",
                                apiKey = AuthConfig.getClientId(),
                                refreshToken = tokenStore.getToken()?.refreshToken ?: "",
                                deviceId = DeviceIdentifier.getDeviceId(context.filesDir)
                        )
                ).doOnSuccess { tokenStore.save(it) }
                        .doOnError {
                            // Only HTTP errors log out; other failures leave the stored token in
                            // place.
                            if (it is HttpException) {
                                logout()
                            }
                        }
                        .map(BearerHeaderMapper)
            }
            // For a stored, unexpired token no request is made; the header comes from its access
            // token.
            response != null -> Single.just("Bearer ${tokenStore.getToken()?.accessToken}")
            else -> {
                // With no stored token, an anonymous one is requested and saved before mapping.
                ElraTecErrors.handleElraTecServerResponse(
                        authService.getAnonymousToken(
                                grantType = "anonymous",
                                apiKey = AuthConfig.getClientId(),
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

    fun logout() {
        tokenStore.loginEvents.c(m_2(null))
        TokenResponse.clearSavedToken(tokenStore.application)
        loggedIn.c(false)
    }
}

/*
 * Exchanges a sign-up authorisation code for tokens in one service call, then stores them in the
 * token store.
 */
package register

import app.auth2.AuthConfig
import auth.toBearerToken
import com.incrowd.icutils.utils.DeviceIdentifier
import core.tokens.TokenStore
import uk.co.tallevel.fli.palace.features.register.RegistrationService

/**
 * The end of the web sign-up: the authorisation code the page handed back is exchanged for the new account's
 * tokens (POST oauth/token, grant authorization_code, under the app's ElraTec client and device), which are kept
 * where the ElraTec sign-in keeps its own, so the user is signed in from then on.
 */
class RegistrationRepository(private val tokenStore: TokenStore, private val registrationService: RegistrationService) {

    /**
     * Any failure of the call propagates out of register, and then no tokens are stored.
     */
    suspend fun register(code: String) {
        // The device id is read from the app's files directory on every call.
        val response = registrationService.token(
            AuthConfig.clientId,
            "authorization_code",
            REDIRECT_URI,
            DeviceIdentifier().getDeviceId(AuthConfig.appContext.filesDir),
            code
        )
        // The access token is stored in bearer form beside the refresh token.
        tokenStore.setTokens("ELRATEC_AUTH_TOKEN", response.accessToken.toBearerToken(), response.refreshToken)
    }

    companion object {
        /** The redirect the registration page was opened with (RegistrationActivity). */
        const val REDIRECT_URI = "com.example.app://oauth2/redirect"
    }
}

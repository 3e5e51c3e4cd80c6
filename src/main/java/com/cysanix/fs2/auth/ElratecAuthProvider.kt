/*
 * Signs users in against a token server and keeps the resulting bearer access token and refresh
 * token in the shared credential store under one key. Password login, anonymous tokens,
 * registration and social logins each overwrite that token pair. getToken hands back the stored
 * access token while DateUtils accepts it, and otherwise refreshes it first. Login and account
 * state come from role strings in the JWT "authorities" claim. The account calls send the token
 * from getToken and pass each server response through handleElraTecServerResponse.
 */
package com.cysanix.fs2.auth

import android.content.Context
import app.auth.AuthProvider
import app.auth.AuthProviders
import com.auth0.android.jwt.JWT
import com.incrowd.icutils.utils.DeviceIdentifier
import com.cysanix.fs2.auth.social.SocialLoginPayload
import com.cysanix.fs2.auth.social.SocialLoginService
import app.util2.CoroutineDispatchers
import core.tokens.TokenType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import com.cysanix.network.core.ICNetwork
import auth.toBearerToken
import dates.DateUtils
import java.util.Locale

/**
 * The constructor is private, so instances come from create, which builds both services from
 * resource base URLs.
 */
class ElratecAuthProvider private constructor(
    private val authService: AuthService,
    private val socialLoginService: SocialLoginService,
    private val clientId: String,
    private val deviceId: String,
    private val dispatchers: CoroutineDispatchers
) : AuthProvider {

    companion object {
        /**
         * One store key holds both the access token and the refresh token, told apart by
         * TokenType.
         */
        const val ELRATEC_AUTH_TOKEN = "ELRATEC_AUTH_TOKEN"
        private const val GRANT_TYPE_PASSWORD = "password"
        private const val GRANT_TYPE_REFRESH = "refresh_token"
        private const val GRANT_TYPE_ANON = "anonymous"
        private const val GRANT_TYPE_REGISTER = "register"

        fun create(
            context: Context,
            clientId: String,
            dispatchers: CoroutineDispatchers = CoroutineDispatchers()
        ): ElratecAuthProvider {
            val service = ICNetwork.createService<AuthService>(
                context.getString(R.string.fs_auth_provider_base_url)
            )
            val socialLoginService = ICNetwork.createService<SocialLoginService>(
                context.getString(R.string.fs_auth_provider_social_login_base_url)
            )
            // The device id read from filesDir is sent with every login, anonymous, register,
            // refresh and social request.
            val deviceId = DeviceIdentifier.getDeviceId(context.filesDir)
            return ElratecAuthProvider(service, socialLoginService, clientId, deviceId, dispatchers)
        }
    }

    suspend fun loginWithFacebook(facebookAccessToken: String) = withContext(dispatchers.io) {
        handleSocialLogin(SocialLoginPayload(
            "facebook",
            facebookAccessToken,
            clientId,
            deviceId
        ))
    }

    suspend fun loginWithGoogle(googleIdToken: String) = withContext(dispatchers.io) {
        handleSocialLogin(SocialLoginPayload(
            "google",
            googleIdToken,
            clientId,
            deviceId
        ))
    }

    private suspend fun handleSocialLogin(payload: SocialLoginPayload) {
        // Unlike the other grant calls, the social response is read through .data directly and not
        // through handleElraTecServerResponse.
        val response = socialLoginService.socialLogin(payload).data
        AuthProviders.instance.credentialStore.setTokens(ELRATEC_AUTH_TOKEN, response.accessToken.toBearerToken(), response.refreshToken)
    }

    override suspend fun isLoggedIn(): Boolean {
        // Any failure gives false: a failed refresh inside getToken, or a JWT that cannot be
        // parsed. A valid anonymous token also counts as logged out.
        return runCatching { !isAnonToken(getToken()!!.jwtToken()) }
            .getOrElse { false }
    }

    override fun isLoggedInFlow(): Flow<Boolean> {
        return AuthProviders.instance.credentialStore
            .getTokenFlow(ELRATEC_AUTH_TOKEN, TokenType.AUTH_TOKEN)
            .map { jwt ->
                val isValid = jwt?.jwtToken().let {
                    // This reads the stored token without calling refreshToken. A token that
                    // DateUtils rejects therefore emits false, even when a refresh would succeed.
                    // A null token never counts as anonymous, so the outcome for null rests on
                    // DateUtils.isValid alone.
                    DateUtils.isValid(it) && !(it?.let { jwt -> isAnonToken(jwt) } ?: false)
                }
                isValid
            }
            .distinctUntilChanged()
    }

    suspend fun isEmailVerified(): Boolean = withContext(dispatchers.io){
        val decoded = JWT(getToken()!!.jwtToken())
        val auths = decoded.getClaim("authorities").asList(
            String::class.java
        )
        // contains tests for an exact list element, so the asterisk is part of the role string
        // matched and is not a wildcard.
        auths.contains("ROLE_VERIFIED_*")
    }

    suspend fun isProfileComplete(): Boolean = withContext(dispatchers.io){
        val decoded = JWT(getToken()!!.jwtToken())
        val auths = decoded.getClaim("authorities").asList(
            String::class.java
        )
        auths.contains("ROLE_PROFILECOMPLETE_*")
    }

    private fun isAnonToken(jwtToken: String): Boolean {
        val decoded = JWT(jwtToken)
        val auths = decoded.getClaim("authorities").asList(
            String::class.java
        )
        return auths.contains("ROLE_ANONYMOUS_*")
    }

    private fun String.jwtToken(): String {
        // Every "Bearer " occurrence is removed, in any case, so "bearer abc" becomes "abc" before
        // JWT decoding.
        return this.replace("Bearer ", "", ignoreCase = true)
    }


    override suspend fun logout() {
        // Only the local tokens are cleared. No server request is made here.
        AuthProviders.instance.credentialStore.clearTokens(ELRATEC_AUTH_TOKEN)
    }

    override suspend fun login(identifier: String, password: String): String = withContext(dispatchers.io) {
        val response = handleElraTecServerResponse(authService.login(
            GRANT_TYPE_PASSWORD,
            clientId,
            identifier,
            password,
            deviceId
        ))
        // Stores the bearer form so every reader of ELRATEC_AUTH_TOKEN gets the same header-ready
        // string.
        val token = response.accessToken.toBearerToken()
        AuthProviders.instance.credentialStore.setTokens(ELRATEC_AUTH_TOKEN, token, response.refreshToken)
        token
    }

    /**
     * The language defaults to the device locale's language code, such as "en".
     */
    suspend fun getAnonToken(language: String = Locale.getDefault().language): String =
        withContext(dispatchers.io) {
            val response = handleElraTecServerResponse(authService.getAnonymousToken(
                GRANT_TYPE_ANON,
                clientId,
                deviceId,
                language
            ))
            val token = response.accessToken.toBearerToken()
            AuthProviders.instance.credentialStore.setTokens(ELRATEC_AUTH_TOKEN, token, response.refreshToken)
            token
        }

    suspend fun registerAccount(email: String, password: String, language: String = Locale.getDefault().language): String =
        withContext(dispatchers.io) {
            // The current token, possibly anonymous, is read straight from the store and not
            // through getToken. It is sent even if expired, and may be null.
            val existingToken = AuthProviders.instance.credentialStore.getToken(ELRATEC_AUTH_TOKEN, TokenType.AUTH_TOKEN)
            val response = handleElraTecServerResponse(authService.register(
                GRANT_TYPE_REGISTER,
                clientId,
                email,
                password,
                deviceId,
                existingToken,
                language
            ))
            val token = response.accessToken.toBearerToken()
            AuthProviders.instance.credentialStore.setTokens(ELRATEC_AUTH_TOKEN, token, response.refreshToken)
            token
        }

    suspend fun getPublicUsers(userIds: List<String>): List<PublicUserNetworkModel> =
        withContext(dispatchers.io) {
            val token = getToken()!!
            // The ids are sent as one comma-separated string: ["a","b"] becomes "a,b", and an
            // empty list becomes "".
            val users = userIds.joinToString(",")
            val response = handleElraTecServerResponse(authService.getPublicUsers(
                token,
                users,
                clientId
            ))
            response.data
        }

    suspend fun resetPassword(email: String): Unit = withContext(dispatchers.io) {
        val body = ForgotPasswordRequestBody(email)
        // No token is needed here. The request carries only the email and clientId.
        handleElraTecServerResponse(authService.forgotPassword(body, clientId))
    }

    suspend fun resendVerificationEmail(): Unit = withContext(dispatchers.io) {
        val token = getToken()!!
        handleElraTecServerResponse(authService.resendVerification(token))
    }

    suspend fun updatePassword(oldPassword: String, newPassword: String): Unit = withContext(dispatchers.io) {
        val token = getToken()!!
        val body = ChangePasswordRequestBody(oldPassword, newPassword)
        handleElraTecServerResponse(authService.changePassword(token, body))
    }

    suspend fun updateEmail(email: String, password: String): Unit = withContext(dispatchers.io) {
        val token = getToken()!!
        val body = ChangeEmailRequestBody(email, password)
        handleElraTecServerResponse(authService.changeEmail(token, body))
    }

    override suspend fun getToken(): String? = withContext(dispatchers.io) {
        val token: String? = AuthProviders.instance.credentialStore.getToken(ELRATEC_AUTH_TOKEN, TokenType.AUTH_TOKEN)
        // A missing token gives false, so it takes the refresh path just like an expired one.
        // Because refreshToken either returns a String or throws, this method never actually
        // returns null, and the !! uses elsewhere cannot trip on its result.
        val isValid = token?.jwtToken()?.let { DateUtils.isValid(it) } ?: false

        if (!isValid) {
            refreshToken()
        } else {
            token
        }
    }

    private suspend fun refreshToken(): String = withContext(dispatchers.io) {
        val response = try {
            // The refresh token is read raw from the store. A missing one is sent as an empty
            // string, and the server's error then decides the outcome.
            val refreshToken: String? = AuthProviders.instance.credentialStore.getToken(ELRATEC_AUTH_TOKEN, TokenType.REFRESH_TOKEN)
            handleElraTecServerResponse(authService.refreshToken(
                GRANT_TYPE_REFRESH,
                clientId,
                refreshToken ?: "",
                deviceId
            ))
        } catch (e: Throwable) {
            // A refresh token the server rejects can never succeed again, so drop the stored tokens
            when (e) {
                is MalformedRefreshTokenException,
                is ExpiredRefreshTokenException,
                is InvalidRefreshTokenException,
                is WrongClientForRefreshTokenException -> {
                    // Other failures, such as network errors, leave the stored tokens in place so
                    // that a later call can retry.
                    logout()
                }
            }
            // The exception is rethrown after any logout, so callers of getToken see the failure
            // rather than a stale token.
            throw e
        }
        val newToken = response.accessToken.toBearerToken()
        // The server's new refresh token replaces the old one together with the new access token.
        AuthProviders.instance.credentialStore.setTokens(ELRATEC_AUTH_TOKEN, newToken, response.refreshToken)
        newToken
    }
}

/*
 * Gets a session string for a device by calling the session service with the client id, the device
 * id and an optional auth token, on the io dispatcher. A failure while getting the token or while
 * making the request is turned into null and does not escape. When no session comes back, the
 * error body is parsed with Gson and its code is mapped to a SessionException.
 */
package app.livestream2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cysanix.video2.stream.core.data.SessionService
import com.cysanix.video2.stream.core.data.models.ApiSessionErrorResponse
import com.cysanix.video2.stream.core.domain.models.SessionErrorCode
import com.cysanix.video2.stream.core.domain.models.SessionException
import datasource.SessionDataSource
import kotlinx.coroutines.withContext
import app.util2.CoroutineDispatchers

class SessionRepository(
    private val sessionService: SessionService,
    private val authTokenHandler: suspend () -> String?,
    private val clientId: String,
    private val dispatchers: CoroutineDispatchers = CoroutineDispatchers()
) : SessionDataSource {
    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun getSession(deviceId: String): String {
        return withContext(dispatchers.io) {
            // If the token handler throws, the token is null and the request still goes ahead
            // without one.
            val authToken = runCatching { authTokenHandler() }.getOrNull()
            // A network exception gives a null response, which leads to the error branch below.
            val response = runCatching { sessionService.getSession(clientId, deviceId, authToken) }.getOrNull()
            // A null response, a null body or a null session all lead to the error handling in
            // run.
            response?.body()?.session ?: run {
                val type = object : TypeToken<ApiSessionErrorResponse>() {}.type
                val errorResponse = Gson().fromJson<ApiSessionErrorResponse>(response?.errorBody()?.charStream(), type)
                throw SessionException(
                    when (errorResponse.error.code) {
                        "authentication_required" -> {
                            SessionErrorCode.AUTH_REQUIRED
                        }
                        "incorrect_entitlement" -> {
                            SessionErrorCode.ENTITLEMENT_REQUIRED
                        }
                        else -> SessionErrorCode.UNKNOWN
                    }
                )
            }
        }
    }
}

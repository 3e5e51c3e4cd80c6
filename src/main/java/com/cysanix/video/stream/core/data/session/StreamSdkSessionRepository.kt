/*
 * Obtains a playback session key for an entry using the SDK's auth token, and turns bad session
 * statuses into contract exceptions. Without a session service it returns an empty string and
 * makes no request.
 */
package com.cysanix.video.stream.core.data.session

import com.auth0.android.jwt.JWT
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.models.SessionResponse
import com.cysanix.video.stream.core.service.SessionService

import io.reactivex.Single

class StreamSdkSessionRepository(private val sessionService: SessionService?) {
    /**
     * Fixed at construction, so the !! calls below only run when the service is non-null.
     */
    private val canGetSession: Boolean = sessionService != null

    fun getKSession(entryId: String): Single<String> = if (canGetSession) {
        // A failing token provider becomes an empty token, so the session request is still made.
        ICStreamSdk.authTokenHandler.invoke()
                .onErrorReturn { "" }
                .flatMap { token ->
                    // Tokens that decode as a JWT are sent as jwt, anything else as a plain token
                    val decodedResult = runCatching {
                        JWT(token)
                    }
                    if (decodedResult.isSuccess) sessionService!!.getSession(entryId, apiJwtToken = token)
                    else sessionService!!.getSession(entryId, apiSessionId = token)
                }
                .doOnSuccess { response -> ICStreamSdk.customerId = response.currentCustomerSession?.customerId }
                .map { session ->
                    when {
                        session.status == SessionResponse.Status.NO_SUBSCRIPTION ->
                            throw MainStreamContract.StreamInvalidSubscriptionException()
                        session.status == SessionResponse.Status.NO_ENTITLEMENT ->
                            throw MainStreamContract.StreamNoEntitlementException()
                        session.kSession.isNullOrEmpty() ->
                            throw MainStreamContract.StreamInvalidSubscriptionException()
                        else -> session.kSession!!
                    }
                }
    } else Single.just("")
}

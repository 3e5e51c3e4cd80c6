/*
 * Fetches a playback session key for a video from either the main session service or the InCrowd
 * session service. An empty token goes to InCrowd. So does a non-empty token when no main service
 * is configured. Otherwise the token is sent to the main service as a JWT or as a plain session
 * id. A successful main-service response stores the customer id on ICStreamVideo. Missing keys,
 * and one specific InCrowd HTTP error message, are turned into contract exceptions.
 */
package com.cysanix.video.stream.core.data.session

import com.auth0.android.jwt.JWT
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.models.InCrowdSessionRequestBody
import com.cysanix.video.stream.core.models.SessionResponse

import timber.log.Timber

import io.reactivex.Single

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

internal class StreamSessionRepository {
    private fun getInCrowdSession(token: String, videoId: String, optaId: String): Single<String> {
        // Errors are translated before mapping, and a successful result is the response's data
        // field.
        return ICStreamVideo
                .inCrowdSessionService
                .getSession(InCrowdSessionRequestBody(token, optaId, videoId))
                .onErrorResumeNext { error: Throwable -> Single.error(onGetInCrowdSessionError(error)) }
                .map { it.data }
    }

    /**
     * Only an HttpException whose JSON error body has the message "Insufficient viewing
     * permissions" (case ignored) becomes StreamInvalidSubscriptionException. Every other error,
     * including one with no body or a body that is not valid JSON, is returned unchanged.
     */
    private fun onGetInCrowdSessionError(error: Throwable): Throwable {
        val result = if (error is HttpException) {
            val responseBody = error.response()
            val errorBody = responseBody?.errorBody()
            if (errorBody != null)
                try {
                    // string() consumes the response body, so the body cannot be read again after
                    // this.
                    val jsonError = JSONObject(errorBody.string())

                    val errorMessage = jsonError.getString("message")
                    if (errorMessage.equals("Insufficient viewing permissions", ignoreCase = true))
                        MainStreamContract.StreamInvalidSubscriptionException()
                    else error
                } catch (jsonError: JSONException) {
                    // A body with no "message" key also throws JSONException from getString and
                    // ends up here.
                    Timber.e(jsonError, "there is an exception during error handling process when getting an InCrowdSession")
                    error
                }
            else
                error
        } else {
            error
        }
        return result
    }

    private fun onGetSessionSuccess(sessionResponse: SessionResponse) {
        val video = ICStreamVideo
        video.customerId = sessionResponse.currentCustomerSession?.customerId
    }

    fun getSession(optaId: String, videoId: String, token: String = ""): Single<String> {
        return when {
            // The InCrowd request is sent with the empty token as it is.
            token.isEmpty() -> getInCrowdSession(token, videoId, optaId)
            else -> {
                // Tokens that decode as a JWT are sent as jwt, anything else as a plain token
                val decodedResult = runCatching {
                    JWT(token)
                }

                // If sessionService is null, the whole chain is null and the elvis falls back to
                // InCrowd with this token.
                ICStreamVideo
                        .sessionService?.run {
                            if (decodedResult.isSuccess) getSession(videoId, apiJwtToken = token)
                            else getSession(videoId, apiSessionId = token)
                        }
                        ?.doOnSuccess(::onGetSessionSuccess)
                        ?.map { session ->
                            if (session.kSession.isNullOrEmpty()) {
                                // The status is only checked when the key is missing:
                                // NO_SUBSCRIPTION or NO_ENTITLEMENT gives
                                // StreamNoEntitlementException, and any other status gives
                                // StreamInvalidSubscriptionException. A present key is returned
                                // whatever the status, unlike in StreamSdkSessionRepository.
                                when (session.status) {
                                    SessionResponse.Status.NO_SUBSCRIPTION, SessionResponse.Status.NO_ENTITLEMENT ->
                                        throw MainStreamContract.StreamNoEntitlementException()
                                    else -> throw MainStreamContract.StreamInvalidSubscriptionException()
                                }
                            }
                            // Only reached with a non-empty key, because the branch above always
                            // throws.
                            session.kSession!!
                        }
                        ?: getInCrowdSession(token, videoId, optaId)
            }
        }
    }
}

/*
 * Retrofit interface with one POST that serialises the request body with the configured converter
 * and emits the parsed session response once through a Single.
 */
package com.cysanix.video.stream.core.service

import com.cysanix.video.stream.core.models.InCrowdSessionRequestBody
import com.cysanix.video.stream.core.models.InCrowdSessionResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

internal interface InCrowdSessionService {

    @POST("v1/session")
    fun getSession(
        @Body body: InCrowdSessionRequestBody
    ): Single<InCrowdSessionResponse>
}

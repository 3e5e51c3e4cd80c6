/*
 * Retrofit GET for a session keyed by entry id; both token parameters default to null, and
 * Retrofit drops null query parameters, so callers may send entryid alone.
 */
package com.cysanix.video.stream.core.service

import com.cysanix.video.stream.core.models.SessionResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SessionService {

    @GET("v1/session/ksession")
    fun getSession(
        @Query("entryid") entryId: String,
        @Query("apijwttoken") apiJwtToken: String? = null,
        @Query("apisessionid") apiSessionId: String? = null
    ): Single<SessionResponse>
}

/*
 * Retrofit interface that fetches the user's memberships. Callers pass the whole Authorization
 * header value, and the call suspends until the wrapped list returns.
 */
package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiMembership
import com.cysanix.ticketing.data.model.IncrowdResponseBody

import retrofit2.http.GET
import retrofit2.http.Header

interface MembershipService {

    @GET("memberships")
    suspend fun getMemberships(@Header("Authorization") bearerToken: String): IncrowdResponseBody<List<ApiMembership>>

}

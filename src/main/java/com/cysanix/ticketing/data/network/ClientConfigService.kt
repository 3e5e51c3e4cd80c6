/*
 * Retrofit interface that fetches client configurations. Callers pass the whole Authorization
 * header value, and the call suspends until the wrapped list returns.
 */
package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiClientConfig
import com.cysanix.ticketing.data.model.IncrowdResponseBody

import retrofit2.http.GET
import retrofit2.http.Header

interface ClientConfigService {

    @GET("clients")
    suspend fun getClientConfigs(@Header("Authorization") bearerToken: String): IncrowdResponseBody<List<ApiClientConfig>>

}

/*
 * Declares the Retrofit call that fetches the banner for a client, season and competition.
 */
package com.cysanix.fs.bar.core.network

import com.cysanix.fs.bar.core.network.model.BarResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface BarService {
    /**
     * Retrofit throws IllegalArgumentException for a null path value, so both ids must be set.
     */
    @GET("v1/clients/{clientId}/banner/season/{seasonId}/competition/{competitionId}")
    fun getBarData(
        @Header("Authorization") authToken: String,
        @Path("clientId") clientId: String,
        @Path("seasonId") seasonId: String?,
        @Path("competitionId") competitionId: String?
    ): Single<BarResponse>
}

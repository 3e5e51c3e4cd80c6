/*
 * Retrofit suspend calls for live streams: one lists a category's fixtures for a partner, capped
 * by limit, and the other reads a single live flag.
 */
package com.cysanix.video2.stream.core.data

import com.cysanix.video2.stream.core.data.models.ApiIsLiveResponse
import com.cysanix.video2.stream.core.data.models.ApiLiveStreamResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface LiveService {

    @GET
    suspend fun getIsLive(@Url url: String): ApiIsLiveResponse

    @GET("fixtures/{category}/p/{partnerId}")
    suspend fun getLiveStreams(
        @Path("category") category: String,
        @Path("partnerId") partnerId: String,
        @Query("limit")limit: Int
    ): ApiLiveStreamResponse
}

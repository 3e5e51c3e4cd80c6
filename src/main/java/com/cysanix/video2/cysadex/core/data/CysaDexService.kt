/*
 * Declares Retrofit endpoints that fetch a feed page or run a search, both as suspend functions
 * returning the same paged response. The user, key and target are path segments of every URL, and
 * the language segment is fixed to en.
 */
package com.cysanix.video2.cysadex.core.data

import com.cysanix.video2.cysadex.core.data.models.ApiCysaDexFeedResponse

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CysaDexService {
    /**
     * In both calls, parameters marked encoded are inserted as given, while Retrofit URL-encodes
     * apiKey; null query values are left out of the URL.
     */
    @GET("api/v1/{apiUser}/{apiKey}/{apiTarget}/en/feed/{feedId}")
    suspend fun getFeed(
        @Path("apiUser", encoded = true) apiUser: String,
        @Path("apiKey") apiKey: String,
        @Path("apiTarget", encoded = true) apiTarget: String,
        @Path("feedId", encoded = true) feedId: String,
        @Query("pageSize") pageSize: Int?,
        @Query("pageIndex") pageIndex: Int?
    ): ApiCysaDexFeedResponse

    @GET("api/v1/{apiUser}/{apiKey}/{apiTarget}/en/search")
    suspend fun searchFeed(
        @Path("apiUser", encoded = true) apiUser: String,
        @Path("apiKey") apiKey: String,
        @Path("apiTarget", encoded = true) apiTarget: String,
        @Query("query", encoded = true) query: String?,
        @Query("pageSize") pageSize: Int?,
        @Query("pageIndex") pageIndex: Int?,
        @Query("sortBy", encoded = true) sortBy: String?,
        @Query("sortOrder", encoded = true) sortOrder: String?
    ): ApiCysaDexFeedResponse
}

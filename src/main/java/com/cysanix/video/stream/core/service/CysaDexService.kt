/*
 * Retrofit interface for two GET calls, each returning one parsed feed response through an RxJava
 * Single. The feed call builds its path from user, key, target and feed id. Search needs only user
 * and key and carries its text in a query parameter.
 */
package com.cysanix.video.stream.core.service

import com.cysanix.video.stream.core.models.CysaDexFeedResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface CysaDexService {

    /**
     * Path values marked encoded are inserted as given, so callers must escape them; only apiKey
     * is percent-encoded by Retrofit. A null pageSize or pageIndex leaves that parameter out.
     */
    @GET("api/v1/{apiUser}/{apiKey}/{apiTarget}/en/feed/{feedId}")
    fun getFeed(
        @Path("apiUser", encoded = true) apiUser: String,
        @Path("apiKey") apiKey: String,
        @Path("apiTarget", encoded = true) apiTarget: String,
        @Path("feedId", encoded = true) feedId: String,
        @Query("pageSize") pageSize: Int?,
        @Query("pageIndex") pageIndex: Int?
    ): Single<CysaDexFeedResponse>

    /**
     * Because query is marked encoded, its text reaches the URL unescaped; a null query omits the
     * parameter.
     */
    @GET("api/v1/{apiUser}/{apiKey}/en/search")
    fun searchFeed(
        @Path("apiUser") apiUser: String,
        @Path("apiKey") apiKey: String,
        @Query("query", encoded = true) query: String?
    ): Single<CysaDexFeedResponse>
}

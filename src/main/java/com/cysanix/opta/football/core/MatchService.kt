/*
 * Declares Retrofit endpoints for match data, each returning an RxJava Single of a response model.
 * Nothing is sent until the Single is subscribed.
 */
package com.cysanix.opta.football.core

import com.cysanix.opta.football.core.models.CommentaryResponse
import com.cysanix.opta.football.core.models.MatchResponse
import com.cysanix.opta.football.core.models.MatchesResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MatchService {
    /**
     * compIds is sent as one compId query parameter per element; a null list omits it.
     */
    @GET("v1/matches/current")
    fun current(
            @Query("teamId") teamId: String,
            @Query("compId") compIds: List<String>?,
            @Query("images") images: Boolean
    ): Single<MatchResponse>

    @GET("v1/matches/{matchId}/commentary")
    fun commentary(@Path("matchId") matchId: String): Single<CommentaryResponse>
    /**
     * Null optional arguments are left out of the URL, so only images, and status when statuses is
     * non-empty, always appear. An empty statuses list sends no status parameter.
     */
    @GET("v1/matches")
    fun matches(
            @Query("teamId") teamId: String? = null,
            @Query("status") statuses: List<String>,
            @Query("compId") compId: String? = null,
            @Query("sort") sort: String? = null,
            @Query("size") size: Int? = null,
            @Query("page") page: Int? = null,
            @Query("images") images: Boolean
    ): Single<MatchesResponse>

    /**
     * Same path as matches, but takes several competition ids, a season and a from/to range.
     */
    @GET("v1/matches")
    fun getMatches(
        @Query("teamId") teamId: String? = null,
        @Query("status") statuses: List<String>,
        @Query("compId") compIds: List<String>? = null,
        @Query("season") season: Int? = null,
        @Query("sort") sort: String? = null,
        @Query("size") size: Int? = null,
        @Query("page") page: Int? = null,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
        @Query("images") images: Boolean
    ): Single<MatchesResponse>

    /**
     * Uses the v2 path and returns a MatchesResponse for a single match id.
     */
    @GET("v2/matches/{matchId}")
    fun getMatchesV2(@Path("matchId") matchId: String): Single<MatchesResponse>

    @GET("v1/matches/{matchId}")
    fun match(@Path("matchId") matchId: String): Single<MatchResponse>

    /**
     * Same v1/matches path with from and to required and no status filter.
     */
    @GET("v1/matches")
    fun getVellaRio(
        @Query("compId") compIds: List<String>? = null,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("images") images: Boolean
    ): Single<MatchesResponse>
}

/*
 * Retrofit interface for a club's videos and live status, both keyed by the optaId path segment
 * and both returning RxJava Singles.
 */
package com.cysanix.video.stream.core.service

import com.cysanix.video.stream.core.models.StreamLiveCoverageResponse
import com.cysanix.video.stream.core.models.StreamVideosResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface StreamVideoService {

    /**
     * offset, page and limit are always sent; free defaults to null, and Retrofit then leaves it
     * out of the URL.
     */
    @GET("v1/club/{optaId}/videos")
    fun getVideos(
        @Path("optaId") optaId: String,
        @Query("offset") offset: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("free") free: Boolean? = null
    ): Single<StreamVideosResponse>

    /**
     * The fixed type parameter written into the path is sent alongside the location parameter that
     * Retrofit appends.
     */
    @GET("v1/club/{optaId}/islive?type=video,audio")
    fun getLiveCoverageDetails(
        @Path("optaId") optaId: String,
        @Query("location") location: String
    ): Single<StreamLiveCoverageResponse>
}

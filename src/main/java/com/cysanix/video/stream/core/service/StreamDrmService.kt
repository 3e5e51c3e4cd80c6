/*
 * Retrofit GET on v1/stats that takes four required string query parameters, each percent-encoded
 * by Retrofit, and returns the parsed response through a Single.
 */
package com.cysanix.video.stream.core.service

import com.cysanix.video.stream.core.models.StreamDrmResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

internal interface StreamDrmService {

    @GET("v1/stats")
    fun getBlacklisted(
        @Query("userAgent") userAgent: String,
        @Query("player") player: String,
        @Query("heatmap") heatmap: String,
        @Query("currentTime") currentTime: String
    ): Single<StreamDrmResponse>
}

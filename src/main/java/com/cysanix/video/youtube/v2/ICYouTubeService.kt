/*
 * Declares the Retrofit endpoint that returns one client's video list as an RxJava Single, with
 * the client id filling the path segment.
 */
package com.cysanix.video.youtube.v2

import com.cysanix.video.youtube.v2.models.IncrowdResponse
import com.cysanix.video.youtube.v2.models.IncrowdYouTubeVideo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface ICYouTubeService {

    @GET("v1/{clientId}/videos")
    fun getVideos(@Path("clientId") clientId: String): Single<IncrowdResponse<List<IncrowdYouTubeVideo>>>
}

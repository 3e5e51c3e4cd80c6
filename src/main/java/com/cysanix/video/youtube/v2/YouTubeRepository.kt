/*
 * Binds the service to one fixed client id, so callers fetch that client's videos without
 * supplying it.
 */
package com.cysanix.video.youtube.v2

import com.cysanix.video.youtube.v2.models.IncrowdResponse
import com.cysanix.video.youtube.v2.models.IncrowdYouTubeVideo
import io.reactivex.Single

class YouTubeRepository(private val service: ICYouTubeService, val clientId: String) {

    fun getVideos(): Single<IncrowdResponse<List<IncrowdYouTubeVideo>>> {
        return service.getVideos(clientId)
    }
}

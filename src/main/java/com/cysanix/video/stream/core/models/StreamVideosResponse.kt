/*
 * Response wrapper holding a possibly null list of stream videos.
 */
package com.cysanix.video.stream.core.models

class StreamVideosResponse(
    val data: List<StreamVideo>?
)

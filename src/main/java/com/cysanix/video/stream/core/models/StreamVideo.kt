package com.cysanix.video.stream.core.models

import com.cysanix.video.core.models.IVideo

/**
 * free defaults to false, so videos are paid unless marked otherwise.
 */
class StreamVideo(
    val id: String,
    val streamId: String,
    override val title: String,
    override val description: String?,
    override val tags: List<String>?,
    override val thumbnailURL: String,
    val streamingURL: String,
    override val date: String,
    override val free: Boolean = false
) : IVideo

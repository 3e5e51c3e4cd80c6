/*
 * Stream video model implementing IVideo; title overrides the interface property and free defaults
 * to false.
 */
package com.cysanix.video.stream.core.models

import com.cysanix.video.core.models.IVideo

class StreamVideo(
    val id: String,
    val streamId: String,
    override val title: String,
    val description: String?,
    val tags: List<String>?,
    val thumbnailURL: String,
    val streamingURL: String,
    val date: String,
    val free: Boolean = false
) : IVideo

/*
 * One media entry of a fixture. MediaItem covers entryId and mediaType, while both URLs exist only
 * here.
 */
package com.cysanix.video2.stream.core.data.models

import app.event.MediaItem

data class ApiLiveStreamMediaData(
    override val entryId: String,
    val isLiveUrl: String,
    val thumbnailUrl: String,
    override val mediaType: String
) : MediaItem

/*
 * Feed item media: entry id, thumbnail URL, optional type and status.
 */
package com.cysanix.video.stream.core.models

class CysaDexItemMediadata(
    val mediaType: String? = null,
    val entryId: String,
    val entryStatus: String? = null,
    val thumbnailUrl: String
)

/*
 * One fixture from the live-stream list, implementing LiveStream with its media entries and
 * external ids. isLive is a var, so it can be reassigned after parsing. createdAt is kept only on
 * this class.
 */
package com.cysanix.video2.stream.core.data.models

import app.event.LiveStream

data class ApiLiveStream(
    override val id: String,
    override val name: String,
    override val description: String,
    val createdAt: String,
    override val startDate: String,
    override val mediaData: List<ApiLiveStreamMediaData>,
    override val externalIds: ApiLiveStreamExternalIds,
    override var isLive: Boolean
) : LiveStream

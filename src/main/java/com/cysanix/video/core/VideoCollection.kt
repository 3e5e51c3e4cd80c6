/*
 * Pages through videos by offset and hands each page to a Callback. It also opens videos through
 * VideoInteractor, and clear drops the pending request.
 */
package com.cysanix.video.core

import com.cysanix.video.core.models.Video

/**
 * A source of videos read a page at a time from offset (feedId names the feed where the source has several), whose
 * videos it also opens; clear cancels a request in flight.
 */
interface VideoCollection : VideoInteractor<Video> {
    fun next(offset: Long, callback: Callback<VideoCollectionResult>, feedId: String?)
    fun clear()
}

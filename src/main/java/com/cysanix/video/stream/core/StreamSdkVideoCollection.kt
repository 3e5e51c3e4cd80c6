/*
 * Fetches stream items from the ICStreamSdk feed service, either a feed by id or a text search
 * when query is set, off the main thread with results delivered on the Android main thread. next()
 * turns the items into Video objects for the caller and keeps the raw items, so playVideo and
 * showVideoDetails can only find videos from the last successful response. query, limit and page
 * are public settings that are read when a request is built or answered. Each new next() or
 * clear() disposes the subscription still in flight.
 */
package com.cysanix.video.stream.core

import com.cysanix.video.core.Callback
import dates.DateUtils
import io.reactivex.schedulers.Schedulers
import com.cysanix.video.core.Result
import com.cysanix.video.core.VideoCollection
import com.cysanix.video.core.VideoCollectionResult
import com.cysanix.video.core.models.Video
import com.cysanix.video.stream.core.models.CysaDexItem
import com.cysanix.video.stream.core.models.CysaDexItemMetadata
import com.cysanix.video.stream.core.models.StreamVideo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Receives the StreamVideo built by playVideo; when it is null, playVideo does nothing visible.
 */
class StreamSdkVideoCollection(private var callback: ((StreamVideo) -> Unit)? = null) : VideoCollection {

    private var getVideosDisposable: Disposable? = null

    /**
     * Raw items from the last successful response, replaced on each success; null until the first
     * one.
     */
    private var cloudVideos: List<CysaDexItem>? = null

    var query: String? = null
    var limit: Int? = null
    var page: Int? = null

    /**
     * limit and page go to the service, and the result is trimmed again locally in map.
     */
    private fun getFeed(feedId: String, limit: Int?, page: Int?): Single<List<CysaDexItem>> {
        return ICStreamSdk.cysaDexService.getFeed(ICStreamSdk.cysaDexUser,
                ICStreamSdk.cysaDexKey, ICStreamSdk.cysaDexTarget, feedId, limit, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Example: with limit 5 and 8 items returned, the first 5 are kept; with limit
                    // null, all 8 are kept. An exception thrown inside map, such as take with a
                    // negative limit, reaches the error branch of next().
                    val items = it.items
                    // The collection's current limit is applied when the response arrives
                    this@StreamSdkVideoCollection.limit?.let { limit ->
                        return@map items.take(limit)
                    }
                    return@map items
                }
    }

    /**
     * Search ignores limit, page and the feed id. It sorts on the raw createdAt strings, so the
     * order is chronological only when all strings share one fixed-width format.
     */
    private fun getFeedWithQuery(): Single<List<CysaDexItem>> {
        return ICStreamSdk.cysaDexService.searchFeed(ICStreamSdk.cysaDexUser,
                ICStreamSdk.cysaDexKey, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.items.sortedByDescending { item ->  item.publicationData.createdAt }
                }
    }

    /**
     * Stops any pending request; cloudVideos keeps its last value.
     */
    override fun clear() {
        getVideosDisposable?.dispose()
    }

    /**
     * offset is not used. When feedId is null, the previous request is still disposed, but no
     * request is made and callback is never called.
     */
    override fun next(offset: Long, callback: Callback<VideoCollectionResult>, feedId: String?) {
        getVideosDisposable?.dispose()

        feedId?.let {
            // A non-null query takes precedence, but a non-null feedId is still required to reach
            // the search.
            getVideosDisposable = (query?.let { getFeedWithQuery() } ?: getFeed(feedId, limit, page))
                    .subscribe({ videos ->
                        cloudVideos = videos
                        // Missing titles become "", and dates are parsed without fractions or a
                        // zone suffix. The thumbnail URL gets a fixed size query appended, and
                        // isLive matches "live" in any case. The list is then sorted newest first
                        // by parsed date, with null dates last.
                        callback.success(
                                Result(
                                        VideoCollectionResult(
                                                items = videos.map { cysaDexItem ->
                                                    Video(
                                                            id = cysaDexItem.id,
                                                            title = cysaDexItem.metaData.title ?: "",
                                                            description = cysaDexItem.metaData.body,
                                                            tags = cysaDexItem.metaData.tags,
                                                            date = cysaDexItem.publicationData.createdAt?.let { dateString ->
                                                                DateUtils.parseDate(dateString, "yyyy-MM-dd'T'HH:mm:ss")
                                                            },
                                                            imageUrl = cysaDexItem.mediaData.thumbnailUrl + "?height=676&width=1200",
                                                            streamingUrl = cysaDexItem.mediaData.entryId,
                                                            isPremium = false,
                                                            categories = cysaDexItem.metaData.categories,
                                                            duration = cysaDexItem.metaData.videoDuration,
                                                            isLive = cysaDexItem.mediaData.mediaType?.toLowerCase() == "live"
                                                    )
                                                }
                                                        .sortedByDescending {
                                                            video ->  video.date
                                                        }
                                        )
                                )
                        )
                    }, {
                        // Covers both service errors and exceptions thrown in map.
                        callback.failure(Exception(it))
                        it.printStackTrace()
                    })
        }
    }

    override fun playVideo(video: Video) {
        // Matches on the item id from the last response. The stream is free when its entitlements
        // lack PAID, and a missing releasedFrom becomes "".
        cloudVideos?.firstOrNull { it.id == video.id }?.let { streamVideo ->
            callback?.invoke(StreamVideo(
                    id = video.id,
                    streamId = streamVideo.mediaData.entryId,
                    title = video.title,
                    description = video.description,
                    tags = video.tags,
                    thumbnailURL = video.imageUrl,
                    streamingURL = streamVideo.mediaData.entryId,
                    date = streamVideo.publicationData.releasedFrom ?: "",
                    free = !streamVideo.metaData.sysEntryEntitlements.contains(CysaDexItemMetadata.Entitlements.PAID)
            ))
        }
    }

    /**
     * Details and playback share one path, so both invoke callback.
     */
    override fun showVideoDetails(video: Video) = playVideo(video)

}

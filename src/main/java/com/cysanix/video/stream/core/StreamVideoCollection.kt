/*
 * Loads one page of StreamVideo records for a fixed optaId through ICStreamVideo.videoService. It
 * maps them to Video objects sorted newest first and keeps the originals, so playVideo can pass
 * the matching StreamVideo to callback. The request runs on an IO thread and its result arrives on
 * the main thread. Each next() or clear() disposes the previous subscription.
 */
package com.cysanix.video.stream.core

import com.cysanix.video.core.Callback
import io.reactivex.schedulers.Schedulers
import com.cysanix.video.core.Result
import com.cysanix.video.core.VideoCollection
import com.cysanix.video.core.VideoCollectionResult
import com.cysanix.video.core.models.Video
import com.cysanix.video.stream.core.models.StreamVideo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class StreamVideoCollection(private val optaId: String,
                            private val limit: Int,
                            var callback: ((StreamVideo) -> Unit)? = null) : VideoCollection {

    private var getVideosDisposable: Disposable? = null

    private var streamVideos: List<StreamVideo>? = null

    override fun clear() {
        getVideosDisposable?.dispose()
    }

    override fun next(offset: Long, callback: Callback<VideoCollectionResult>, feedId: String?) {
        getVideosDisposable?.dispose()
        // offset is narrowed to Int, and 0 and limit are passed unchanged on every call. feedId is
        // ignored.
        getVideosDisposable = ICStreamVideo.videoService.getVideos(optaId, offset.toInt(), 0, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    streamVideos = result.data

                    // Dates must match the millisecond pattern with a literal Z and are read as
                    // UTC. One unparseable date fails the whole page, but streamVideos has already
                    // been replaced. When data is null, an empty list is delivered.
                    try {
                    callback.success(
                            Result(
                                    VideoCollectionResult(
                                            items = streamVideos?.map {
                                                Video(
                                                        id = it.streamId,
                                                        title = it.title,
                                                        description = it.description,
                                                        tags = it.tags,
                                                        date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it.date),
                                                        imageUrl = it.thumbnailURL,
                                                        streamingUrl = it.streamingURL,
                                                        isPremium = !it.free
                                                )
                                            }
                                                    ?.sortedByDescending { it.date }
                                                    ?: listOf()
                                    )
                            )
                    )
                    } catch (e: ParseException) {
                        callback.failure(Exception(e))
                    }

                }, {
                    // Network and service errors are wrapped in Exception before reaching the
                    // caller.
                    callback.failure(Exception(it))
                })
    }

    override fun showVideoDetails(video: Video) {
        playVideo(video)
    }

    override fun playVideo(video: Video) {
        // Each Video id was set from streamId, so this lookup finds the original record from the
        // last response.
        streamVideos?.firstOrNull { it.streamId == video.id }?.let {
            callback?.invoke(it)
        }
    }

}

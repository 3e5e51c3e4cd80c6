/*
 * Starts playback of a stream video and reports the outcome through StreamVideoOnPlayCallback.
 * playVideo gets the stream URL and sends a tracking event first. Free videos succeed at once
 * unless the repository requires login for them. Otherwise it subscribes to a token source on
 * ioScheduler and sees the result on uiScheduler, adding a session request when a session
 * repository is given. A single disposable holds the pending request, so each new call cancels the
 * one before it.
 */
package com.cysanix.video.stream

import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.core.VideoInteractor
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.data.session.StreamSdkSessionRepository
import com.cysanix.video.stream.core.models.StreamVideo

import app.analytics.events.ActionTrackingEvent

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class StreamVideoInteractor(
    private val liveStreamRepository: LiveStreamRepository,
    private val trackingBroadcaster: TrackingBroadcaster,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val callback: StreamVideoOnPlayCallback,
    private val streamSdkSessionRepository: StreamSdkSessionRepository?
) : VideoInteractor<StreamVideo> {

    /**
     * This holds only the latest request, and it is disposed at the start of every playVideo call.
     */
    private var disposable: Disposable? = null

    override fun playVideo(video: StreamVideo) {
        disposable?.dispose()
        val streamId = video.streamId
        // The URL is looked up even on paths that later fail. Every success callback receives it
        // unchanged.
        val streamUrl = liveStreamRepository.getVideoStreamUrl(streamId)
        // The event is sent on every call before any access check, so refused plays are still
        // counted.
        trackingBroadcaster.broadcast(
            ActionTrackingEvent("Video", "Clicked", streamId, "", 0.0)
        )

        // For example, free=true with requiresLoginOnFreeVideos=false succeeds right away with no
        // subscription. free=true with the flag set to true takes the same path as a paid video.
        if (video.free && liveStreamRepository.requiresLoginOnFreeVideos.not()) {
            callback.onPlayVideoSuccess(streamUrl, streamId, video.free, video.title, video.id)
        } else {
            // Whether a session repository exists decides which token handler is used and whether
            // a session is requested.
            if (streamSdkSessionRepository != null) {
                disposable = (ICStreamSdk.authTokenHandler.invoke() as Single<*>)
                    // The token itself is not used; a stream session is requested after it
                    .flatMap { _ -> streamSdkSessionRepository.getKSession(streamId) }
                    .subscribeOn(ioScheduler)
                    .observeOn(uiScheduler)
                    .subscribe(
                        {
                            // The session value is ignored, and success only means that both steps
                            // completed.
                            callback.onPlayVideoSuccess(
                                streamUrl,
                                streamId,
                                video.free,
                                video.title,
                                video.id
                            )
                        },
                        { throwable ->
                            when (throwable) {
                                is MainStreamContract.StreamInvalidSubscriptionException -> {
                                    // The typed stream errors get their own callbacks. Any other
                                    // failure, including a token failure, goes to onLoginError.
                                    callback.onSubscriptionRequired()
                                }
                                is MainStreamContract.StreamNoEntitlementException -> {
                                    callback.onEntitlementRequired()
                                }
                                else -> {
                                    callback.onLoginError(throwable)
                                }
                            }
                        }
                    )
            } else {
                // Without a session repository only the token is awaited, and every error is
                // reported as a login error.
                disposable = (ICStreamVideo.authTokenHandler.invoke() as Single<*>)
                    .subscribeOn(ioScheduler)
                    .observeOn(uiScheduler)
                    .subscribe(
                        {
                            callback.onPlayVideoSuccess(
                                streamUrl,
                                streamId,
                                video.free,
                                video.title,
                                video.id
                            )
                        },
                        {
                            callback.onLoginError(it)
                        }
                    )
            }
        }
    }

    /**
     * Opening details runs the full play flow, including the tracking event.
     */
    override fun showVideoDetails(video: StreamVideo) {
        playVideo(video)
    }

    interface StreamVideoOnPlayCallback {
        /**
         * The defaults let callers leave out the trailing fields, but this class always passes all
         * five.
         */
        fun onPlayVideoSuccess(
            streamUrl: String,
            streamId: String,
            free: Boolean = false,
            title: String = "",
            id: String = ""
        )
        fun onLoginError(error: Throwable)
        fun onSubscriptionRequired()
        fun onEntitlementRequired()
    }
}

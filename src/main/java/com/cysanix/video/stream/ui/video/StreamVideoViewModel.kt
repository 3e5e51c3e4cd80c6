/*
 * Drives playback of one stream video. resume() gets a session from the repository, first fetching
 * an auth token when any login rule applies, then publishes the player setup through prepareMedia
 * or a failure through error. For DRM videos, a successful session also starts a repeating request
 * that updates showVideo and showUsername. getDrmSessionManager builds the Widevine session
 * manager the player uses. Playback callbacks send start, stop and completion events to the
 * tracking broadcaster, and onCleared disposes both running subscriptions.
 */
package com.cysanix.video.stream.ui.video

import app.analytics.events.ActionTrackingEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastAudioVisual
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.video.StreamVideoRepository
import com.cysanix.video.stream.core.models.StreamVideoPlayerWrapper
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class StreamVideoViewModel(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val videoRepository: StreamVideoRepository,
    private val trackingBroadcaster: TrackingBroadcaster
) : ViewModel() {

    /**
     * Holds the current session request; resume disposes it before starting a new one, so only the
     * latest result reaches the LiveData.
     */
    private var sessionDisposable: Disposable? = null
    private var blacklistUpdate: Disposable? = null
    /**
     * Placeholder tracking data; trackStreamVideo replaces it with a copy carrying the provider
     * and content type before broadcasting it.
     */
    internal var videoTrackingModel: BroadcastAudioVisual = BroadcastAudioVisual(
        contentId = "Default id",
        contentProvider = null,
        contentName = null,
        contentType = "Default type",
        contentLength = null,
        startTimestamp = "Default start time date",
        endTimestamp = "Default start time date",
        contentStartTime = 0,
        contentEndTime = null
    )
    /**
     * Receives the player setup once a session is obtained, or null when the session request
     * fails.
     */
    val prepareMedia = MutableLiveData<StreamVideoPlayerWrapper?>()
    val error = MutableLiveData<Throwable>()
    var elapsed: Long? = null

    val showVideo = MutableLiveData<Boolean>()
    val showUsername = MutableLiveData<Boolean>()

    /**
     * Starts polling the blacklist endpoint; the previous poll is disposed first, so repeated
     * calls never leave two loops running.
     */
    private fun checkBlacklist() {
        blacklistUpdate?.dispose()
        // The arguments are read once, when checkBlacklist runs. repeatWhen resubscribes after
        // each completed response, waiting BLACKLIST_UPDATE_POLLING_DELAY seconds (300, five
        // minutes) between calls. An error ends the loop and is posted to error.
        blacklistUpdate =
            ICStreamVideo.streamDrmService
                .getBlacklisted(
                    videoRepository.userAgent,
                    videoRepository.fakePlayerName,
                    videoRepository.encodedIzSession,
                    videoRepository.currentTime
                )
                .repeatWhen { flowable -> flowable.delay(BLACKLIST_UPDATE_POLLING_DELAY, TimeUnit.SECONDS) }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(
                    { response ->
                        showVideo.setValue(response.showVideo)
                        showUsername.setValue(response.showUsername)
                    },
                    { error -> this.error.setValue(error) }
                )
    }

    /**
     * Sets the provider and the content type ("Live Video" for a live stream, otherwise "Video")
     * and broadcasts the result. The copy is kept in the field, so later calls start from it.
     */
    private fun trackStreamVideo() {
        videoTrackingModel =
            videoTrackingModel.copy(
                contentProvider = STREAM_CONTENT_PROVIDER,
                contentType = if (videoRepository.isLive) "Live Video" else "Video"
            )
        trackingBroadcaster.broadcast(videoTrackingModel)
    }

    /**
     * License requests go to drmUrl with an izsession parameter holding ICStreamVideo.customerId,
     * or an empty value when that id is null.
     */
    fun getDrmSessionManager(dataSourceFactory: DefaultHttpDataSourceFactory): DefaultDrmSessionManager<FrameworkMediaCrypto> {
        val drmCallback =
            HttpMediaDrmCallback(
                videoRepository.drmUrl + "&izsession=" + (ICStreamVideo.customerId ?: ""),
                dataSourceFactory
            )
        return DefaultDrmSessionManager(
            C.WIDEVINE_UUID,
            FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID),
            drmCallback,
            null,
            null,
            null
        )
    }

    /**
     * Disposing both subscriptions here stops the blacklist polling loop and any pending session
     * request once the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        blacklistUpdate?.dispose()
        sessionDisposable?.dispose()
    }

    /**
     * Each playback event uses the live/non-live category rule and is labelled with the stream id.
     */
    fun onVideoCompleted() {
        trackingBroadcaster.broadcast(
            ActionTrackingEvent(
                category = if (videoRepository.isLive) "Live Video" else "Video",
                action = "Completed",
                label = videoRepository.streamId,
                property = "",
                value = 0.0
            )
        )
    }

    fun onVideoStarted() {
        trackingBroadcaster.broadcast(
            ActionTrackingEvent(
                category = if (videoRepository.isLive) "Live Video" else "Video",
                action = "Started",
                label = videoRepository.streamId,
                property = "",
                value = 0.0
            )
        )
    }

    fun onVideoStopped() {
        trackingBroadcaster.broadcast(
            ActionTrackingEvent(
                category = if (videoRepository.isLive) "Live Video" else "Video",
                action = "Stopped",
                label = videoRepository.streamId,
                property = "",
                value = 0.0
            )
        )
        // Runs after the Stopped event is sent, so the audio-visual model is broadcast second.
        trackStreamVideo()
    }

    fun resume() {
        sessionDisposable?.dispose()
        // Live video needs login in two cases: always, when liveStreamRequiresLoginOnlyWhenIsDrm
        // is false, or only for DRM streams, when it is true. For example, a live non-DRM stream
        // with the flag set to true needs no login.
        val requiresLoginForLiveDRMVideo =
            videoRepository.isLive &&
                (
                    ICStreamVideo.liveStreamRequiresLoginOnlyWhenIsDrm &&
                        videoRepository.isDrmVideo || !ICStreamVideo.liveStreamRequiresLoginOnlyWhenIsDrm
                    )
        // Content that is neither live nor free needs login.
        val requiresLoginForPaidVODVideo = !videoRepository.isFree && !videoRepository.isLive

        sessionDisposable =
            if (videoRepository.requiresLoginOnFreeVideos ||
                requiresLoginForLiveDRMVideo ||
                requiresLoginForPaidVODVideo ||
                ICStreamVideo.requiresKSessionOnFreeVideos
            ) {
                // The token source runs first and its token is passed into getSession. Either
                // branch then subscribes on ioScheduler and delivers on uiScheduler.
                ICStreamVideo
                    .authTokenHandler
                    .invoke()
                    .flatMap { token ->
                        videoRepository.getSession(token)
                            .subscribeOn(ioScheduler)
                    }
            } else {
                videoRepository.getSession()
            }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({ kSession ->
                    videoRepository.kSession = kSession
                    // The session is stored on the repository before the player setup is
                    // published, so observers reading the repository during setValue already see
                    // it.
                    prepareMedia.setValue(StreamVideoPlayerWrapper(videoRepository.isDrmVideo, videoRepository.streamUrlFinal))

                    // Blacklist polling starts only for DRM videos, and only after a session
                    // succeeds.
                    if (videoRepository.isDrmVideo) {
                        checkBlacklist()
                    }
                }, {
                    // On failure, observers receive a null player setup followed by the error.
                    prepareMedia.setValue(null)
                    error.setValue(it)
                })
    }

    companion object {
        /**
         * Seconds between blacklist polls.
         */
        private const val BLACKLIST_UPDATE_POLLING_DELAY = 300L
        private const val STREAM_CONTENT_PROVIDER = "Stream"
    }
}

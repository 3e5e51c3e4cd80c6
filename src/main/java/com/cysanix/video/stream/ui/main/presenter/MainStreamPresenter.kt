/*
 * Presenter for the live-stream screen: it polls the view's audio state every 2 seconds, refreshes
 * live coverage every 30 seconds and, on play requests, tracks the click and returns stream URLs
 * either directly or after obtaining an auth token. Coverage results are stored on the repository,
 * where the play methods read labels and the DRM flag. Work subscribes on the I/O scheduler and
 * results arrive on the UI scheduler.
 */
package com.cysanix.video.stream.ui.main.presenter

import android.content.pm.PackageManager
import app.analytics.events.ActionTrackingEvent
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.stream.StreamVideoInteractor
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.models.StreamVideo
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MainStreamPresenter(
    private val view: MainStreamContract.View,
    private val liveStreamRepository: LiveStreamRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val trackingBroadcaster: TrackingBroadcaster
) : MainStreamContract.Presenter {

    /**
     * Recorded-video playback goes through this interactor; it receives a session repository only
     * when the SDK reports it is initialised, otherwise null.
     */
    private val streamVideoPlayHandler = StreamVideoInteractor(
        liveStreamRepository = liveStreamRepository,
        trackingBroadcaster = trackingBroadcaster,
        ioScheduler = ioScheduler,
        uiScheduler = uiScheduler,
        view = view,
        sessionRepository = if (ICStreamSdk.isInitialised()) ICStreamSdk.sessionRepository else null
    )

    /**
     * Kept per task so that a repeated call disposes its earlier subscription instead of running a
     * second polling loop, and pause can cancel all three.
     */
    private var audioPlayingDisposable: Disposable? = null
    private var liveCoverageDisposable: Disposable? = null
    private var loginDisposable: Disposable? = null

    /**
     * Updated by each audio poll result; pause does not reset it, so it keeps the last polled
     * value.
     */
    private var playing: Boolean = false

    override fun pause() {
        loginDisposable?.dispose()
        audioPlayingDisposable?.dispose()
        liveCoverageDisposable?.dispose()
    }

    override fun isPlaying(): Boolean {
        return playing
    }

    override fun setPlaying(isPlaying: Boolean) {
        this.playing = isPlaying
    }

    override fun checkAudioStatus() {
        audioPlayingDisposable?.dispose()
        audioPlayingDisposable = view.isAudioPlaying()
            // Poll the audio state again 2 seconds after each completion
            .repeatWhen { it.delay(2, TimeUnit.SECONDS) }
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe(
                { b ->
                    setPlaying(b)
                    // An error ends the stream, so after onCheckAudioStatusError polling does not
                    // continue until checkAudioStatus is called again.
                    view.onCheckAudioStatusSuccess(b)
                },
                { view.onCheckAudioStatusError(it) }
            )
    }

    override fun checkLiveCoverage() {
        liveCoverageDisposable?.dispose()
        // repeatWhen resubscribes the whole chain above it, so every 30-second refresh asks the
        // view for the country code again before requesting coverage; an error ends the refresh
        // loop.
        liveCoverageDisposable = view.getCountryCode()
            .subscribeOn(ioScheduler)
            .flatMap { countryCode ->
                liveStreamRepository.getLiveCoverage(countryCode)
                .subscribeOn(ioScheduler)
            }
            // Refresh the live coverage every 30 seconds
            .repeatWhen { it.delay(30, TimeUnit.SECONDS) }
            .observeOn(uiScheduler)
            .subscribe(
                { data ->
                    liveStreamRepository.liveCoverageData = data
                    // Stored before notifying the view because onPlayLiveAudio and onPlayLiveVideo
                    // read their labels and the DRM flag from it.
                    view.onCheckLiveCoverageSuccess(
                        data.video != null,
                        data.audio != null
                    )
                },
                { view.onCheckLiveCoverageError(it) }
            )
    }

    override fun onPlayLiveAudio() {
        // Empty when no coverage has been loaded yet or it has no audio entry.
        val label = liveStreamRepository.liveCoverageData?.audio.orEmpty()
        trackingBroadcaster.broadcast(
            ActionTrackingEvent(
                "Live Audio",
                "Clicked",
                label,
                "",
                0.0
            )
        )

        loginDisposable?.dispose()
        // Login is skipped only when the flag is on and loaded coverage reports non-DRM; with no
        // coverage loaded, null == false is false, so the token path is taken.
        if (ICStreamVideo.liveStreamRequiresLoginOnlyWhenIsDrm &&
            liveStreamRepository.liveCoverageData?.isDrm() == false
        ) {
            view.onPlayLiveAudioSuccess(
                videoUrl = liveStreamRepository.liveAudioStreamUrl,
                id = liveStreamRepository.audioId
            )
        } else {
            // The token value is not used; on success the URL and id are read from the repository
            // at that moment.
            loginDisposable = ICStreamVideo.authTokenHandler.invoke()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(
                    {
                        view.onPlayLiveAudioSuccess(
                            videoUrl = liveStreamRepository.liveAudioStreamUrl,
                            id = liveStreamRepository.audioId
                        )
                    },
                    { view.onLoginError(it) }
                )
        }
    }

    override fun onPlayLiveVideo() {
        val label = liveStreamRepository.liveCoverageData?.video.orEmpty()
        trackingBroadcaster.broadcast(
            ActionTrackingEvent(
                "Live Video",
                "Clicked",
                label,
                "",
                0.0
            )
        )

        // Same rules as onPlayLiveAudio, with the video URL, id and wideVineUrl.
        loginDisposable?.dispose()
        if (ICStreamVideo.liveStreamRequiresLoginOnlyWhenIsDrm &&
            liveStreamRepository.liveCoverageData?.isDrm() == false
        ) {
            view.onPlayLiveVideoSuccess(
                videoUrl = liveStreamRepository.liveVideoStreamUrl,
                id = liveStreamRepository.videoId,
                wideVineUrl = liveStreamRepository.wideVineUrl
            )
        } else {
            loginDisposable = ICStreamVideo.authTokenHandler.invoke()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(
                    {
                        view.onPlayLiveVideoSuccess(
                            videoUrl = liveStreamRepository.liveVideoStreamUrl,
                            id = liveStreamRepository.videoId,
                            wideVineUrl = liveStreamRepository.wideVineUrl
                        )
                    },
                    { view.onLoginError(it) }
                )
        }
    }

    override fun onPlayVideo(video: StreamVideo) {
        streamVideoPlayHandler.playVideo(video)
    }

    override fun handleLocationPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Location permission request
            6783 -> {
                // An empty result array, as Android gives when the request is cancelled, yields
                // null here and coverage is not checked; other request codes are ignored.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    checkLiveCoverage()
                }
            }
        }
    }

}

/*
 * Plays an audio stream through the view. init stores the stream url and id in the repository,
 * then uses a given session key or fetches one with an auth token, after which the view
 * initialises its media player with the stream url. Player callbacks turn ExoPlayer states into
 * view calls, and any playback error schedules a delayed restart. A phone state listener pauses
 * the view during calls and resumes it when idle. The session and restart disposables hold pending
 * work until clear disposes them.
 */
package com.cysanix.video.stream.ui.service

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.data.StreamAudioContract
import com.cysanix.video.stream.core.data.data.StreamAudioRepository
import logging.ErrorLogger
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers

class StreamAudioPresenter(
    val view: StreamAudioContract.View,
    private val repository: StreamAudioRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler): StreamAudioContract.Presenter {

    private var restartDisposable: Disposable? = null

    override val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {

        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                // Idle means no call is active, so playback resumes.
                TelephonyManager.CALL_STATE_IDLE -> {
                    view.play()
                }
                TelephonyManager.CALL_STATE_OFFHOOK,
                TelephonyManager.CALL_STATE_RINGING -> {
                    view.pause()
                }
                else -> {
                    // No actions for other states
                }
            }
            super.onCallStateChanged(state, incomingNumber)
        }
    }

    private var sessionDisposable: Disposable? = null


    /**
     * The key goes into the repository before the player starts, and the url used is the one
     * stored by init, so init must run first.
     */
    private fun getSessionSuccess(kSession: String){
        with(repository) {
            this.kSession = kSession
            view.initialiseMediaPlayer(streamUrl)
        }
    }

    /**
     * Either disposable may be null. Afterwards no pending session or restart result reaches the
     * view.
     */
    override fun clear() {
        restartDisposable?.dispose()
        sessionDisposable?.dispose()
    }

    override fun getSession() {
        // Drops any earlier request, so only the latest session result reaches the view.
        sessionDisposable?.dispose()
        // The token is fetched on Schedulers.io and the session on ioScheduler. The key is
        // delivered on uiScheduler, and a failure in either step goes to onSessionError.
        sessionDisposable =
            ICStreamVideo
                .authTokenHandler
                .invoke()
                .subscribeOn(Schedulers.io())
                .flatMap {token ->
                    repository
                        .getSession(token)
                        .subscribeOn(ioScheduler)
                }
                .observeOn(uiScheduler)
                .subscribe({ kSession ->
                    getSessionSuccess(kSession)
                }, {
                    view.onSessionError(it)
                })
    }

    override fun init(streamUrl: String, streamId: String, kSession: String?) {
        with(repository) {
            this.streamUrl = streamUrl
            this.streamId = streamId
        }
        // A non-null key skips the network fetch, and null falls back to getSession.
        kSession?.let {
            getSessionSuccess(it)
        } ?: run {
            getSession()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        ErrorLogger.d(error, "Audio commentary playback error")
        // Each error is logged and then restarted, with no limit on attempts.
        scheduleRestart()
    }

    /**
     * IDLE and any other state are ignored. A paused player reporting READY makes no view call.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            ExoPlayer.STATE_ENDED -> view.onPlayerStateEnded()
            ExoPlayer.STATE_BUFFERING -> view.onPlayerStateBuffering()
            // the player reports READY again when paused (playWhenReady false): only a playing one is "playing"
            ExoPlayer.STATE_READY -> if (playWhenReady) view.onPlayerStateReady()
        }
    }

    override fun scheduleRestart() {
        restartDisposable?.dispose()
        // Disposing the previous restart collapses errors within two seconds into one restart.
        // onRequestRestart fires at subscription, and onRestartSuccess fires two seconds later.
        // delay uses RxJava's computation scheduler, so that second call is not on uiScheduler.
        restartDisposable =
            Single
                .just(true)
                .delay(2, TimeUnit.SECONDS)
                .doOnSubscribe {
                    view.onRequestRestart()
                }.subscribe({
                    view.onRestartSuccess(repository.streamUrl)
                }, {
                    view.onRestartError(it)
                })
    }

    /**
     * These callbacks are left empty, so these player events never reach the view.
     */
    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?) {
        // Audio commentary doesn't update the timeline
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // Audio commentary doesn't update the loading status
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
        // Audio commentary doesn't change tracks
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {
        // Audio commentary doesn't update the playback params
    }

    override fun onPositionDiscontinuity() {
        // Audio commentary doesn't update the timeline
    }

}

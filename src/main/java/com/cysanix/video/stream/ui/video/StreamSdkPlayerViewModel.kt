/*
 * Builds the player configuration and publishes it through LiveData, fetching a session key first
 * when none was supplied. It also records one playback window for tracking. onVideoStarted,
 * onVideoStopped and onVideoCompleted share the start timestamp, the start and end positions and
 * the duration. A BroadcastAudioVisual summary goes out on completion, or when the view model is
 * cleared before completion. Each state change also sends an ActionTrackingEvent.
 */
package com.cysanix.video.stream.ui.video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastAudioVisual
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.data.main.MainStreamContract.StreamInvalidSubscriptionException
import com.cysanix.video.stream.core.data.main.MainStreamContract.StreamNoEntitlementException
import com.cysanix.video.stream.core.data.session.StreamSdkSessionRepository
import com.kaltura.playersdk.KPPlayerConfig
import dates.format
import app.analytics.events.ActionTrackingEvent
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.Date
import logging.logException

class StreamSdkPlayerViewModel(
  private val ioScheduler: Scheduler,
  private val uiScheduler: Scheduler,
  private val trackingBroadcaster: TrackingBroadcaster,
  private val isLive: Boolean,
  private val entryId: String,
  private val izSession: String?,
  private val contentName: String?,
  private val kSession: String?,
  private val sessionRepository: StreamSdkSessionRepository
) : ViewModel() {

  companion object {
    const val CONTENT_PROVIDER = "Stream"
  }

  private val disposables = CompositeDisposable()

  /**
   * Captured when the view model is created. It is reset only when playback restarts after
   * completing.
   */
  private var trackingStartedPlayingTimeStamp = getTimestamp(Date())
  private var trackingStartPlaybackPosition = 0.0
  private var trackingEndPlaybackPosition = 0.0
	private var trackingDuration = 0.0

  var kpPlayerConfig: MutableLiveData<KPPlayerConfig> = MutableLiveData()
  val genericErrorLiveData: MutableLiveData<UIEvent<String>> = MutableLiveData()
  val subscriptionErrorLiveData: MutableLiveData<Throwable> = MutableLiveData()

  private var isFirstStart = true
  private var videoCompleted = false

  private fun getTimestamp(date: Date): String {
    return date.format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
  }

	private fun sendAudioVisualBroadcast() {
		// The end position is truncated before the check, so an end at 0.7 s gives 0 and no
		// summary is sent. Live video reports a null duration.
		if (trackingEndPlaybackPosition.toLong() > 0) {
			trackingBroadcaster.broadcast(
				BroadcastAudioVisual(
					entryId,
					CONTENT_PROVIDER,
					contentName,
					if (isLive) "Live Video" else "Video",
					if (isLive) null else trackingDuration.toLong(),
					trackingStartedPlayingTimeStamp,
					getTimestamp(Date()),
					trackingStartPlaybackPosition.toLong(),
					trackingEndPlaybackPosition.toLong()
				)
			)
		}
	}

	/**
	 * Only the label, action and entry id vary; the last two fields are always "" and 0.0.
	 */
	private fun sendBroadcast(action: String) {
		trackingBroadcaster.broadcast(
			ActionTrackingEvent(
				if (isLive) "Live Video" else "Video",
				action,
				entryId,
				"",
				0.0
			)
		)
	}

  fun getPlayerConfig() {
    val config = KPPlayerConfig(ICStreamSdk.serverUrl, ICStreamSdk.configId, ICStreamSdk.partnerId)
	  config.entryId = entryId
    // The izSession value goes into the config as "izsession" on both branches below.
    izSession?.let {
      config.addConfig("izsession", izSession)
    }
    if (kSession.isNullOrEmpty()) {
	    // the config is published once the session key request ends without an error, with or without a key
	    var sessionRequestFailed = false
	    // The key is fetched on ioScheduler and handled on uiScheduler. doFinally runs after the
	    // error consumer has set sessionRequestFailed, so a failed request publishes no config.
	    disposables.add(sessionRepository.getKSession(entryId)
        .subscribeOn(ioScheduler)
        .observeOn(uiScheduler)
			  .doFinally(Action {
				  if (!sessionRequestFailed) {
					  kpPlayerConfig.postValue(config)
				  }
			  })
        .subscribe(Consumer {
        // A null or empty key still lets the config publish in doFinally, just without "ks".
        if (!it.isNullOrEmpty()) {
          config.addConfig("ks", it)
        }
      }, Consumer {
        sessionRequestFailed = true
        logException(it)
        if (it is StreamInvalidSubscriptionException || it is StreamNoEntitlementException) {
          // setValue works here because the fragment passes the Android main thread as
          // uiScheduler.
          subscriptionErrorLiveData.value = it
        } else {
          genericErrorLiveData.value = UIEvent(it.message ?: "")
        }
      }))
    } else {
	    config.addConfig("ks", kSession)
	    kpPlayerConfig.postValue(config)
    }
  }

  /**
   * disposables.clear() disposes a pending key request. A completed video already sent its summary
   * in onVideoCompleted.
   */
  override fun onCleared() {
    super.onCleared()
    disposables.clear()
    // if video not completed, send broadcast
    if (!videoCompleted) {
	    sendAudioVisualBroadcast()
    }
  }

  /**
   * Setting videoCompleted stops a PAUSED event after ENDED from overwriting the end position. A
   * null position becomes 0, which suppresses the summary.
   */
  fun onVideoCompleted(playbackPosition: Double?) {
    trackingEndPlaybackPosition = playbackPosition ?: 0.0
    videoCompleted = true
    sendAudioVisualBroadcast()
    sendBroadcast("Completed")
  }

  /**
   * The first PLAYING records the start position and duration but keeps the construction
   * timestamp. A PLAYING after a pause changes nothing. A PLAYING after completion starts a new
   * window, e.g. a replay from 0 after ending at 120 resets the timestamp and start to 0.
   */
  fun onVideoStarted(playbackPosition: Double?, duration: Double?) {
    if (isFirstStart) {
      trackingStartPlaybackPosition = playbackPosition ?: 0.0
      trackingDuration = duration ?: 0.0
      isFirstStart = false
    } else if (videoCompleted) {
      trackingStartedPlayingTimeStamp = getTimestamp(Date())
      trackingStartPlaybackPosition = playbackPosition ?: 0.0
	    trackingDuration = duration ?: 0.0
      videoCompleted = false
    }
    sendBroadcast("Started")
  }

  fun onVideoStopped(playbackPosition: Double?) {
    // The end position follows each pause until completion, so the last pause position is what the
    // summary reports.
    if (!videoCompleted) {
      trackingEndPlaybackPosition = playbackPosition ?: 0.0
    }
    sendBroadcast("Stopped")
  }
}

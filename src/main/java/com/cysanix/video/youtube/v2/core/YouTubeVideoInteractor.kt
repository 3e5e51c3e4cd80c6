/*
 * Opens YouTube videos in the standalone YouTube player and records a tracking event for each
 * request. Both public entry points delegate to one private method and differ only in the autoplay
 * flag. Playback starts through an activity intent, and only when the device's YouTube API service
 * check returns SUCCESS; otherwise a toast is shown instead.
 */
package com.cysanix.video.youtube.v2.core

import android.app.Activity

import com.google.android.youtube.player.YouTubeApiServiceUtil
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeStandalonePlayer
import app.analytics.events.ActionTrackingEvent
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.core.VideoInteractor
import com.cysanix.video.core.models.Video
import com.cysanix.video.youtube.v2.ICYouTube
import com.cysanix.video.youtube.v2.R
import app.util2.showToast

class YouTubeVideoInteractor (broadcaster: TrackingBroadcaster, context: Activity): VideoInteractor<Video> {
    // the names its caller (MainEventHandler2) passes them by
    private val trackingBroadcaster = broadcaster
    private val activity = context

    override fun playVideo(video: Video) {
        playVideo(video, true)    }

    override fun showVideoDetails(video: Video) {
        playVideo(video, false)
    }

    private fun playVideo(video: Video, autoplay: Boolean){
        // The event is sent before the availability check, so a click is tracked even when the
        // video cannot be played.
        trackingBroadcaster.broadcast(
                ActionTrackingEvent(
                        "Video",
                        "Clicked",
                        video.id,
                        video.title,
                        0.0
                )
        )
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity)
            == YouTubeInitializationResult.SUCCESS) {
            // A start time of 0 ms plays from the beginning, and lightbox mode off opens the
            // player full screen.
            val intent = YouTubeStandalonePlayer.createVideoIntent(activity,
                    ICYouTube.googleApiKey,
                    video.id,
                    0,
                    autoplay ,
                    false)
            activity.startActivity(intent)
        } else {
            activity.showToast(activity.getString(R.string.vid_yt2_could_not_play))
        }
    }

}

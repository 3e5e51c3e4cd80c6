/*
 * Defines how a live-audio view and its presenter talk to each other. The view owns the player and
 * the notification, and it receives session, restart and player-state callbacks. The presenter is
 * also an ExoPlayer event listener; it is initialised with a stream URL, a stream id and an
 * optional session, then fetches sessions, schedules restarts and clears up. The companion holds
 * the shared extra keys and notification identifiers.
 */
package com.cysanix.video.stream.core.data.data

import android.telephony.PhoneStateListener

import com.google.android.exoplayer2.ExoPlayer

interface StreamAudioContract {
    interface View {
        fun initialiseMediaPlayer(streamUrl: String)
        fun onSessionError(error: Throwable)
        fun onRestartError(error: Throwable)
        fun onRequestRestart()
        fun onRestartSuccess(url: String)
        fun onPlayerStateReady()
        fun onPlayerStateBuffering()
        fun onPlayerStateEnded()
        fun play()
        fun pause()
        fun setNotificationStatus(playbackState: Int)
    }

    interface Presenter : ExoPlayer.EventListener {
        fun init(streamUrl: String, streamId: String, kSession: String?)
        fun getSession()
        val phoneStateListener: PhoneStateListener?
        fun scheduleRestart()
        fun clear()
    }

    companion object {
        const val EXTRA_STREAM_URL = "url"
        const val EXTRA_KSESSION = "ksession"
        const val EXTRA_STREAM_ID = "audio_id"
        const val CHANNEL_ID = "live_audio_service"
        const val NOTIFICATION_ID = 101
        const val EXTRA_LIVE_AUDIO = "live_audio"
    }
}

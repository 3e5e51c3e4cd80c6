/*
 * Defines how the main stream screen and its presenter talk to each other. The presenter checks
 * live coverage and audio status and starts live audio, live video or on-demand video. It reports
 * each outcome through the view's matching success or error callback. The view supplies the
 * country code and the audio-playing state as Single sources, and it handles location and login
 * prompts. The nested Throwable classes are marker errors for login, location, entitlement and
 * subscription outcomes. The companion holds two request codes and a preference key.
 */
package com.cysanix.video.stream.core.data.main

import com.cysanix.video.stream.StreamVideoInteractor
import com.cysanix.video.stream.core.models.StreamVideo

import io.reactivex.Single

interface MainStreamContract {
    interface View : StreamVideoInteractor.StreamVideoOnPlayCallback {
        /**
         * Receives a Boolean named isPlayingOriginal on each audio click.
         */
        var onAudioClickListener: ((isPlayingOriginal: Boolean) -> Unit)?

        fun promptForLocation()

        fun isAudioPlaying(): Single<Boolean>
        fun onCheckAudioStatusSuccess(playing: Boolean)
        fun onCheckAudioStatusError(error: Throwable)

        fun onCheckLiveCoverageSuccess(video: Boolean, audio: Boolean)
        fun onCheckLiveCoverageError(error: Throwable)

        fun onRequestingLogin()
        fun onLoginSuccess()
        override fun onLoginError(error: Throwable)

        fun stopAudio()

        fun getCountryCode(): Single<String>

        fun onPlayLiveAudioSuccess(url: String, streamId: String)

        fun onPlayLiveVideoSuccess(url: String, session: String, videoId: String)

        /**
         * Redeclares the play callback inherited from
         * StreamVideoInteractor.StreamVideoOnPlayCallback, which adds the session key and token
         * for the started video.
         */
        override fun onPlayVideoSuccess(url: String, videoId: String, isLive: Boolean, kSession: String, token: String)
    }

    interface Presenter {

        fun checkLiveCoverage()
        fun checkAudioStatus()
        fun onPlayLiveAudio()
        fun onPlayLiveVideo()
        fun onPlayVideo(video: StreamVideo)
        var isPlaying: Boolean

        fun pause()

        fun handleLocationPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    }

    /**
     * These classes carry no message or cause, so callers must tell them apart by type.
     */
    class LoginCredentialsException : Throwable()
    class LocationErrorIgnoreException : Throwable()
    class LocationErrorException : Throwable()
    class LocationPermissionRequiredException : Throwable()
    class StreamNoEntitlementException : Throwable()
    class StreamInvalidSubscriptionException : Throwable()

    companion object {
        const val LOCATION_PERMISSION_REQUEST = 1001
        const val LOCATION_REQUEST = 6783
        const val IZ_PREF = "stream_iz"
    }
}

/*
 * Base activity that acts as the View of a presenter contract for live audio, live video and
 * recorded streams. Subclasses supply the login-error handler and the two status-success
 * callbacks. The other callbacks forward to MainStreamViewExtension with this activity as context.
 * The presenter is built lazily on its first access. Every resume rechecks live coverage and audio
 * status, and every pause pauses the presenter. A flag set by the service connection callbacks
 * gates stopAudio, so the stop call is made only while isBound is true.
 */
package com.cysanix.video.stream.ui.main.view

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import compat.CompatActivity
import scheduling.MainThreadSchedulers
import app.tracking2.TrackingHub
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.ui.main.presenter.MainStreamPresenter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

abstract class MainStreamActivity : CompatActivity(), MainStreamContract.View {

    /**
     * Created on first access and then reused for this activity instance, each instance getting
     * its own LiveStreamRepository.
     */
    val livePresenter: MainStreamContract.Presenter by lazy {
        MainStreamPresenter(
            view = this,
            repository = LiveStreamRepository(),
            ioScheduler = Schedulers.io(),
            androidScheduler = MainThreadSchedulers.mainThread(),
            tracker = TrackingHub.broadcaster
        )
    }

    /**
     * Set true by onServiceConnected and cleared by onServiceDisconnected or stopAudio; stopAudio
     * is the only method here that reads it.
     */
    var isBound = false

    /**
     * The same instance is handed to the extension when live audio starts and again when it stops.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(arg0: ComponentName) {
            isBound = false
        }

        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            isBound = true
        }
    }

    abstract fun handleLoginError(error: Throwable)

    abstract override fun onCheckAudioStatusSuccess(isAvailable: Boolean)

    abstract override fun onCheckLiveCoverageSuccess(hasCoverage: Boolean, isInLocation: Boolean)

    override fun getCountryCode(): Single<String> = MainStreamViewExtension.getCountryCode(this)

    override fun isAudioPlaying(): Single<Boolean> = MainStreamViewExtension.isAudioPlaying(this)

    override fun onCheckAudioStatusError(throwable: Throwable) {
        MainStreamViewExtension.onCheckAudioStatusError(throwable)
    }

    override fun onCheckLiveCoverageError(throwable: Throwable) {
        MainStreamViewExtension.onCheckLiveCoverageError(this, throwable)
    }

    override fun onLoginError(throwable: Throwable) {
        // The progress dialog is dismissed before control passes to the subclass's
        // handleLoginError.
        MainStreamViewExtension.dismissProgressDialog()
        handleLoginError(throwable)
    }

    override fun onLoginSuccess() {
        MainStreamViewExtension.onLoginSuccess()
    }

    override fun onPause() {
        super.onPause()
        // Runs after super.onPause on every pause.
        livePresenter.pause()
    }

    override fun onPlayLiveAudioSuccess(streamUrl: String, streamId: String) {
        MainStreamViewExtension.onPlayLiveAudioSuccess(this, streamUrl, streamId, serviceConnection)
    }

    override fun onPlayLiveVideoSuccess(streamUrl: String, streamId: String, wideVineURL: String) {
        MainStreamViewExtension.onPlayLiveVideoSuccess(this, streamUrl, streamId, wideVineURL)
    }

    override fun onPlayVideoSuccess(
        streamUrl: String,
        streamId: String,
        recordedStreamsType: Boolean,
        highlightsStartTime: String?,
        highlightsEndTime: String?
    ) {
        MainStreamViewExtension.onPlayVideoSuccess(this, streamUrl, streamId, recordedStreamsType, highlightsStartTime, highlightsEndTime)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Every permission result, whatever its request code, reaches the presenter after the
        // superclass has handled it.
        livePresenter.handleLocationPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onRequestingLogin() {
        MainStreamViewExtension.onRequestingLogin(this)
    }

    override fun onResume() {
        super.onResume()
        // Both checks rerun on every resume, coverage first, so returning to the screen refreshes
        // both states.
        livePresenter.checkLiveCoverage()
        livePresenter.checkAudioStatus()
    }

    override fun promptForLocation() {
        MainStreamViewExtension.promptForLocation(this)
    }

    /**
     * Receives whether audio is playing: true stops it through stopAudio, and false asks the
     * presenter to start live audio.
     */
    override var onAudioClickListener: (isAudioPlaying: Boolean) -> Unit = {
        if (it) {
            stopAudio()
        } else {
            livePresenter.onPlayLiveAudio()
        }
    }

    override fun stopAudio() {
        // Does nothing while no binding is recorded; after the stop call, isBound is cleared here
        // rather than left to onServiceDisconnected.
        if (isBound) {
            MainStreamViewExtension.stopAudio(this, serviceConnection)
            isBound = false
        }
    }

}

/*
 * Fragment version of the same View contract, with the same lazily built presenter, the same
 * resume and pause checks, and the same bound-service flag. Context for the extension calls is
 * taken through requireActivity(), except for the login request, which uses requireContext(). Both
 * calls throw IllegalStateException when the fragment is not attached to an activity. Any callback
 * that runs after the fragment detaches therefore fails instead of reaching the extension.
 * Subclasses still provide handleLoginError and the two status-success callbacks.
 */
package com.cysanix.video.stream.ui.main.view

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.fragment.app.Fragment
import scheduling.MainThreadSchedulers
import app.tracking2.TrackingHub
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.ui.main.presenter.MainStreamPresenter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

abstract class MainStreamFragment : Fragment(), MainStreamContract.View {

    /**
     * Created on first access and then reused for this fragment instance, each instance getting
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
     * Set true by onServiceConnected and cleared by onServiceDisconnected or stopAudio; only
     * stopAudio reads it.
     */
    var isBound = false

    /**
     * Public here, so code outside the fragment can reach the same connection object that is
     * passed to the extension on start and stop.
     */
    val serviceConnection: ServiceConnection = object : ServiceConnection {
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

    /**
     * requireActivity() is evaluated when this method is called, not when the returned Single is
     * subscribed.
     */
    override fun getCountryCode(): Single<String> = MainStreamViewExtension.getCountryCode(requireActivity())

    override fun isAudioPlaying(): Single<Boolean> = MainStreamViewExtension.isAudioPlaying(requireActivity())

    override fun onCheckAudioStatusError(throwable: Throwable) {
        MainStreamViewExtension.onCheckAudioStatusError(throwable)
    }

    override fun onCheckLiveCoverageError(throwable: Throwable) {
        MainStreamViewExtension.onCheckLiveCoverageError(requireActivity(), throwable)
    }

    override fun onLoginError(throwable: Throwable) {
        // The progress dialog is dismissed before the subclass handler runs.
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
        MainStreamViewExtension.onPlayLiveAudioSuccess(
            requireActivity(),
            streamUrl,
            streamId,
            serviceConnection
        )
    }

    override fun onPlayLiveVideoSuccess(streamUrl: String, streamId: String, wideVineURL: String) {
        MainStreamViewExtension.onPlayLiveVideoSuccess(
            requireActivity(),
            streamUrl,
            streamId,
            wideVineURL
        )
    }

    override fun onPlayVideoSuccess(streamUrl: String, streamId: String, recordedStreamsType: Boolean, highlightsStartTime: String?, highlightsEndTime: String?) {
        MainStreamViewExtension.onPlayVideoSuccess(requireActivity(), streamUrl, streamId, recordedStreamsType, highlightsStartTime, highlightsEndTime)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Every permission result delivered to this fragment is forwarded, whatever its request
        // code.
        livePresenter.handleLocationPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onRequestingLogin() {
        // The only callback here that passes requireContext() rather than requireActivity().
        MainStreamViewExtension.onRequestingLogin(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Both checks rerun on every resume, coverage first.
        livePresenter.checkLiveCoverage()
        livePresenter.checkAudioStatus()
    }

    override fun promptForLocation() {
        MainStreamViewExtension.promptForLocation(requireActivity())
    }

    /**
     * true stops audio through stopAudio; false asks the presenter to start live audio.
     */
    override var onAudioClickListener: (isAudioPlaying: Boolean) -> Unit = {
        if (it) {
            stopAudio()
        } else {
            livePresenter.onPlayLiveAudio()
        }
    }

    override fun stopAudio() {
        // Does nothing unless a binding is recorded; isBound is cleared right after the stop call.
        if (isBound) {
            MainStreamViewExtension.stopAudio(requireActivity(), serviceConnection)
            isBound = false
        }
    }

}

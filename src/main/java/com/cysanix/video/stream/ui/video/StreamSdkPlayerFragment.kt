/*
 * Hosts the player view, drives it from a view model and closes the host activity on errors.
 * Arguments packed by newInstance are read in onCreate and passed through a factory into
 * StreamSdkPlayerViewModel. onViewCreated first subscribes to the view model's LiveData and only
 * then requests the player config, so the posted config reaches the player. Generic errors show a
 * toast and finish the activity, and subscription errors set a result code first. Player state
 * changes go back to the view model for playback tracking.
 */
package com.cysanix.video.stream.ui.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.data.main.MainStreamContract.StreamInvalidSubscriptionException
import com.cysanix.video.stream.core.data.main.MainStreamContract.StreamNoEntitlementException
import com.cysanix.video.stream.ui.video.StreamSdkPlayerActivity.Companion.RESULT_CODE_INVALID_SUBSCRIPTION
import com.cysanix.video.stream.ui.video.StreamSdkPlayerActivity.Companion.RESULT_CODE_NO_ENTITLEMENTS
import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPEventListener
import com.kaltura.playersdk.events.KPlayerState
import com.kaltura.playersdk.types.KPError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.vid__fragment_stream_sdk_player.view.*
import logging.logDebug
import logging.logError
import app.tracking2.TrackingHub

class StreamSdkPlayerFragment : Fragment() {

  companion object {
    const val ENTRY_ID = "entryId"
    const val IS_LIVE = "isLive"
    const val IZ_SESSION = "izSession"
    const val CONTENT_NAME = "contentName"
	  const val KSESSION = "kSession"

    /**
     * izSession is stored only when non-null. The other nullable values are stored even when null,
     * which reads back as null just as if the key were absent.
     */
    fun newInstance(
	    entryId: String,
	    isLive: Boolean,
	    izSession: String? = null,
	    contentName: String? = null,
	    kSession: String? = null
    ): StreamSdkPlayerFragment {
      val fragment = StreamSdkPlayerFragment()

      val args = Bundle()
      args.putString(ENTRY_ID, entryId)
      args.putString(CONTENT_NAME, contentName)
      args.putBoolean(IS_LIVE, isLive)
      izSession?.let { args.putString(IZ_SESSION, izSession) }
      args.putString(KSESSION, kSession)

      fragment.arguments = args

      return fragment
    }
  }

  private lateinit var viewModel: StreamSdkPlayerViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A missing entry id becomes an empty string rather than failing here.
    val entryId = arguments?.getString(ENTRY_ID) ?: ""
    val isLive = arguments?.getBoolean(IS_LIVE, false) ?: false
    val izSession = arguments?.getString(IZ_SESSION)
	  val contentName = arguments?.getString(CONTENT_NAME)
	  val kSession = arguments?.getString(KSESSION)

    createViewModel(isLive, entryId, izSession, contentName, kSession)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.vid__fragment_stream_sdk_player, container, false)
  }

  /**
   * mediaControl may still be null if the player has not been configured yet, hence the safe call.
   */
  override fun onPause() {
    super.onPause()
    val kPlayer = view!!.findViewById<PlayerViewController>(R.id.stream_sdk_player)
    kPlayer.mediaControl?.pause()
  }

  /**
   * createViewModel ran in onCreate, which comes before this callback, so the lateinit viewModel
   * is set by now.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeViewModel()
    viewModel.getPlayerConfig()
  }

  private fun createViewModel(
	  isLive: Boolean,
	  entryId: String,
	  izSession: String?,
	  contentName: String?,
    kSession: String?
  ) {
    val ioScheduler = Schedulers.io()
    val mainScheduler = AndroidSchedulers.mainThread()

    viewModel = ViewModelProviders.of(this, StreamSdkPlayerViewModelFactory(
      ioScheduler,
      mainScheduler,
      TrackingHub.broadcaster,
      isLive,
      entryId,
      izSession,
	    contentName,
      kSession,
      ICStreamSdk.sessionRepository
    )).get(StreamSdkPlayerViewModel::class.java)
  }

  /**
   * The isAdded check keeps the toast from using a detached context. The activity is finished
   * either way.
   */
  private fun genericNetworkErrorHandling(message: String) {
    logError(message)
    if (isAdded) {
      Toast.makeText(context, R.string.vid_stream_sdk_generic_error_message, Toast.LENGTH_LONG).show()
    }
    activity?.finish()
  }

  private fun observeViewModel() {

    // loadPlayerIntoActivity runs for every emission, including null; initWithConfiguration runs
    // only for a non-null config.
    viewModel.kpPlayerConfig.observe(viewLifecycleOwner, Observer {
      view!!.stream_sdk_player.loadPlayerIntoActivity(activity)
      it?.let { view!!.stream_sdk_player.initWithConfiguration(it) }
    })

    viewModel.genericErrorLiveData.observe(viewLifecycleOwner, Observer {
      it?.content?.let { message ->
	      genericNetworkErrorHandling(message)
      }
    })

    // Any other throwable finishes the activity without setting a result. The view model only
    // posts the two subscription exception types here.
    viewModel.subscriptionErrorLiveData.observe(viewLifecycleOwner, Observer { throwable ->
      with(requireActivity()) {
        // setResult must come before finish, or the caller does not receive the code.
        if (throwable is StreamNoEntitlementException) {
          setResult(RESULT_CODE_NO_ENTITLEMENTS)
        } else if (throwable is StreamInvalidSubscriptionException) {
          setResult(RESULT_CODE_INVALID_SUBSCRIPTION)
        }
        finish()
      }
    })

    // A new listener is attached each time the view is created, on the freshly inflated player.
    view!!.stream_sdk_player.addEventListener(object : KPEventListener {
      override fun onKPlayerError(instance: PlayerViewController?, error: KPError?) {
        // postValue is used because the callback thread is not known. A null error becomes an
        // empty message, which still triggers the toast and finish.
        viewModel.genericErrorLiveData.postValue(UIEvent(error?.errorMsg ?: ""))
      }

      override fun onKPlayerFullScreenToggeled(instance: PlayerViewController?, isFullscreen: Boolean) {
        logDebug("KPlayer fullscreen $isFullscreen")
      }

      override fun onKPlayerStateChanged(instance: PlayerViewController?, state: KPlayerState?) {
		    logDebug("KPlayer state changed ${state?.name}")
        // ENDED, PAUSED and PLAYING map to completed, stopped and started. Every other state is
        // only logged.
        when (state) {
          KPlayerState.ENDED -> {
            viewModel.onVideoCompleted(instance?.currentPlaybackTime)
          }
          KPlayerState.PAUSED -> {
            viewModel.onVideoStopped(instance?.currentPlaybackTime)
          }
          KPlayerState.PLAYING -> {
            viewModel.onVideoStarted(instance?.currentPlaybackTime, instance?.durationSec)
          }
          else -> {
          }
        }
      }

      override fun onKPlayerPlayheadUpdate(instance: PlayerViewController?, currentTime: Float) {
      }

    })
  }
}

/*
 * Plays a single video stream full screen with ExoPlayer, building a DRM-protected DASH player or
 * a plain HLS player from what a StreamVideoViewModel emits. onCreate builds the view model from
 * intent extras and subscribes to its LiveData, and each emitted media wrapper creates a player,
 * attaches it to the view and starts playback. Errors from the view model or the player are logged
 * and end the activity, setting a result code for entitlement and subscription errors and showing
 * a toast otherwise. Lifecycle callbacks keep the view model's saved position and its
 * videoTrackingModel up to date; the tracking model is an immutable copy replaced at each point.
 */
package com.cysanix.video.stream.ui.video

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.data.video.StreamVideoRepository

import kotlin.math.roundToLong
import dates.format
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.ErrorLogger
import app.util2.showToast
import app.tracking2.TrackingHub

import kotlinx.android.synthetic.main.vid__video_activity.*

import java.util.Calendar

class StreamVideoActivity : AppCompatActivity() {

    /**
     * Assigned in createViewModel, which onCreate calls before any observer or lifecycle hook
     * reads it.
     */
    private lateinit var viewModel: StreamVideoViewModel

    private fun createViewModel() {
        // A missing stream id becomes an empty string. A missing stream URL is built from a string
        // resource that takes the partner id twice and then the stream id. The live and free flags
        // default to false, and the DRM URL may be null.
        val factory = StreamVideoViewModelFactory(
                ioScheduler = Schedulers.io(),
                uiScheduler = AndroidSchedulers.mainThread(),
                videoRepository = StreamVideoRepository(
                        streamId = intent.getStringExtra(EXTRA_STREAM_ID) ?: "",
                        streamUrl = intent.getStringExtra(EXTRA_STREAM_URL)
                                ?: getString(R.string.vid_stream_activity_stream_url,
                                        ICStreamVideo.streamPartnerId,
                                        ICStreamVideo.streamPartnerId,
                                        intent.getStringExtra(EXTRA_STREAM_ID) ?: ""),
                        isLive = intent.getBooleanExtra(EXTRA_LIVE_VIDEO, false),
                        isFree = intent.getBooleanExtra(EXTRA_IS_VIDEO_FREE, false),
                        drmUrl = intent.getStringExtra(EXTRA_DRM_URL)
                ),
                trackingBroadcaster = TrackingHub.broadcaster
        )
        // ViewModelProviders returns the existing view model for this activity across
        // configuration changes, so the factory and repository only take effect the first time.
        viewModel = ViewModelProviders.of(this, factory).get(StreamVideoViewModel::class.java)
    }

    /**
     * The DRM session manager comes from the view model and shares the HTTP data source factory.
     * The renderers receive it so they can decrypt the DASH content, and track selection adapts to
     * measured bandwidth. The player is prepared before it is returned.
     */
    private fun getDrmPlayer(dataSourceFactory: DefaultHttpDataSourceFactory, url: String): SimpleExoPlayer {
        val mediaDrmCallback = viewModel.getDrmSessionManager(dataSourceFactory)
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        val renderersFactory = DefaultRenderersFactory(this@StreamVideoActivity, mediaDrmCallback)
        val source = DashMediaSource(Uri.parse(url), dataSourceFactory,
                DefaultDashChunkSource.Factory(dataSourceFactory), null, null)

        return ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector).apply { prepare(source) }
    }

    /**
     * Uses an HLS source with default track selection and no DRM, and is also prepared before it
     * is returned.
     */
    private fun getNormalPlayer(dataSourceFactory: DefaultHttpDataSourceFactory, url: String): SimpleExoPlayer {
        val trackSelector = DefaultTrackSelector()
        val source = HlsMediaSource(Uri.parse(url), dataSourceFactory, null, null)

        return ExoPlayerFactory.newSimpleInstance(this@StreamVideoActivity, trackSelector).apply { prepare(source) }
    }

    private fun initVideoPlayer() {
        // The controller stays hidden until the player first reports STATE_READY, where it is
        // enabled.
        video_player.useController = false
        video_player.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    private fun isVideoCompleted(): Boolean {
        val position: Long = video_player.player?.currentPosition ?: 0
        val duration: Long = video_player.player?.duration ?: 1
        return (position >= duration)
    }

    private fun observeError() {
        viewModel.error.observe(this,
                Observer { error ->
                    ErrorLogger.log(error)
                    // Both result codes are set before finish, so the calling activity receives
                    // them. Any other error only shows a toast.
                    when (error) {
                        is MainStreamContract.StreamNoEntitlementException -> setResult(RESULT_CODE_NO_ENTITLEMENTS)
                        is MainStreamContract.StreamInvalidSubscriptionException -> setResult(RESULT_CODE_INVALID_SUBSCRIPTION)
                        else -> showToast(getString(R.string.vid_stream_generic_error_message))
                    }
                    // Every error, whether from the repository or from the player through
                    // onPlayerError, closes the screen.
                    this@StreamVideoActivity.finish()
                })
    }

    private fun observeSession() {
        viewModel.prepareMedia.observe(this,
                Observer { wrapper ->
                    wrapper?.run {
                        prepareMedia(drmVideo, streamUrl)
                        viewModel.onVideoStarted()
                    }
                })
    }

    private fun observeShowUsername() {
        viewModel.showUsername.observe(this,
                Observer { showUsername ->
                    vid__stream_username?.visibility = if (showUsername == true) View.VISIBLE else View.GONE
                })
    }

    private fun observeShowVideo() {
        viewModel.showVideo.observe(this,
                Observer { showVideo ->
                    vid__stream_blacklist_layout?.visibility = if (showVideo == true) View.GONE else View.VISIBLE
                })
    }

    private fun prepareMedia(isDrm: Boolean, streamUrl: String) {
        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory = DefaultHttpDataSourceFactory(Util.getUserAgent(this, packageName), null,
                60000,
                30000, true)


        val player: SimpleExoPlayer = if (isDrm) getDrmPlayer(dataSourceFactory, streamUrl) else getNormalPlayer(dataSourceFactory, streamUrl)
        if (player != null) {
            player.addListener(object : ExoPlayer.EventListener {

                override fun onTimelineChanged(timeline: Timeline, manifest: Any?) {
                }

                override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                }

                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                }

                override fun onPositionDiscontinuity() {
                }

                // Routed into the error LiveData so player failures take the same log, result and
                // finish path as view model errors.
                override fun onPlayerError(error: ExoPlaybackException) {
                    viewModel.error.setValue(error)
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // Fires on state changes and also when playWhenReady flips, so pausing in
                    // onPause reaches STATE_READY with playWhenReady false.
                    when (playbackState) {
                        ExoPlayer.STATE_READY -> {
                            video_player.useController = true
                            if (!playWhenReady) {
                                // Position is converted from milliseconds to whole seconds, for
                                // example 12345 ms becomes 12.345 and rounds to 12. With no player
                                // it is 0.
                                val duration: Long = video_player.player?.currentPosition?.toFloat()?.div(1000)?.roundToLong() ?: 0
                                // A pattern with a literal 'Z' suffix is written in UTC (dates.format).
                                val endTime = Calendar.getInstance().time.format("yyyy-MM-dd'T'HH:mm:ss.000'Z'")
                                // Records where and when the viewer stopped, so a pause counts as
                                // an end point in tracking.
                                viewModel.videoTrackingModel = viewModel.videoTrackingModel.copy(
                                        contentEndTime = duration,
                                        endTimestamp = endTime)
                            }
                        }
                        ExoPlayer.STATE_ENDED -> {

                            // Only reports completion when the position has reached the duration.
                            // With no player the defaults are 0 and 1, so the check is false.
                            if (isVideoCompleted()) {
                                viewModel.onVideoCompleted()
                            }

                            if (isVideoCompleted()) {
                                val duration: Long = video_player.player?.currentPosition?.toFloat()?.div(1000)?.roundToLong() ?: 0
                                val endTime = Calendar.getInstance().time.format("yyyy-MM-dd'T'HH:mm:ss.000'Z'")
                                // Records the final position in seconds and the end time, as the
                                // paused branch does.
                                viewModel.videoTrackingModel = viewModel.videoTrackingModel.copy(
                                        contentEndTime = duration,
                                        endTimestamp = endTime)
                            }
                        }
                    }
                }
            })
            // Playback starts automatically once enough media is buffered.
            player.playWhenReady = true
        }
        video_player.player = player
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic view references are used by the observers
        // and initVideoPlayer.
        setContentView(R.layout.vid__video_activity)

        createViewModel()
        observeError()
        observeSession()
        observeShowVideo()
        observeShowUsername()
        initVideoPlayer()

        // The tracking content id prefers the video id extra and falls back to the stream id, then
        // to an empty string.
        val streamId = intent.getStringExtra(EXTRA_VIDEO_ID) ?: intent.getStringExtra(EXTRA_STREAM_ID) ?: ""
        val streamName = intent.getStringExtra(EXTRA_VIDEO_TITLE) ?: ""
        viewModel.videoTrackingModel = viewModel.videoTrackingModel.copy(
                contentId = streamId,
                contentName = streamName)
    }

    override fun onPause() {
        super.onPause()
        // Pausing triggers the STATE_READY, not-playing branch, which stamps the tracking end
        // position.
        video_player.player?.playWhenReady = false
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restored in milliseconds. onResume seeks to it once a player exists.
        viewModel.elapsed = savedInstanceState?.getLong(ELAPSED)
    }

    override fun onResume() {
        super.onResume()
        // If no player is attached yet, the seek is skipped.
        viewModel.resume()
        viewModel.elapsed?.let { video_player.player?.seekTo(it) }
        // Each resume starts a new tracking session start time.
        viewModel.videoTrackingModel = viewModel.videoTrackingModel.copy(
                startTimestamp = Calendar.getInstance().time.format("yyyy-MM-dd'T'HH:mm:ss.000'Z'"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The position in milliseconds is kept both in the bundle and in the view model, so it
        // survives either process death or a configuration change.
        outState.putLong(ELAPSED, video_player.player?.currentPosition ?: 0)
        viewModel.elapsed = video_player.player?.currentPosition ?: 0
        super.onSaveInstanceState(outState)

    }

    override fun onStop() {
        super.onStop()
        // Length and position are read before release and rounded to seconds, for example a
        // duration of 90500 ms gives 91. Both default to 0 when there is no player.
        viewModel.videoTrackingModel = viewModel.videoTrackingModel.copy(
                contentLength = video_player?.player?.duration?.toFloat()?.div(1000)?.roundToLong() ?: 0,
                contentEndTime = video_player.player?.currentPosition?.toFloat()?.div(1000)?.roundToLong() ?: 0)
        video_player?.player?.release()
        // Called after the tracking model holds the final length and position.
        viewModel.onVideoStopped()
    }

    /**
     * Keys for intent extras and the saved bundle, plus the result codes that observeError sets.
     */
    companion object {
        const val STREAM_ACTIVITY_REQUEST_CODE = 0
        const val EXTRA_STREAM_ID = "stream_id"
        const val EXTRA_VIDEO_ID = "video_id"
        const val EXTRA_VIDEO_TITLE = "video_title"
        const val EXTRA_STREAM_URL = "stream_url"
        const val EXTRA_LIVE_VIDEO = "live_video"
        const val EXTRA_IS_VIDEO_FREE = "video_free"
        const val EXTRA_DRM_URL = "drm_url"
        /**
         * Returned when the error is StreamNoEntitlementException. 400 is returned for
         * StreamInvalidSubscriptionException.
         */
        const val RESULT_CODE_NO_ENTITLEMENTS = 401
        const val RESULT_CODE_INVALID_SUBSCRIPTION = 400
        const val ELAPSED = "elapsed"
    }
}

/*
 * Plays a live HLS audio stream inside a foreground service, keeping an ongoing notification whose
 * text follows loading, playing, paused and restarting, and pausing or lowering the volume when
 * audio focus changes. A client binds with intent extras that onBind passes to the presenter, and
 * the presenter answers through the View callbacks; a stream URL reaches initialiseMediaPlayer,
 * which builds a new ExoPlayer and starts it through play(). play() and onAudioFocusChange share
 * the focus flags under focusLock. The tracking model gathers ids at bind, a start time when focus
 * is granted and an end position in onDestroy, where it is broadcast.
 */
package com.cysanix.video.stream.ui.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastAudioVisual
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.data.data.StreamAudioContract
import com.cysanix.video.stream.core.data.data.StreamAudioRepository
import com.cysanix.video.stream.core.data.main.MainStreamContract
import dates.format
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.ErrorLogger
import app.util2.showToast
import app.tracking2.TrackingHub
import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Acts as the presenter's View, so the presenter drives playback and notification text, and is
 * also its own audio focus listener; bound clients reach it through Binder.
 */
class StreamAudioService : Service(),
    StreamAudioContract.View,
    AudioManager.OnAudioFocusChangeListener {

    companion object {
        const val CONTENT_PROVIDER = "Stream"
        /**
         * In this pattern the seconds fraction .000 and the trailing Z are fixed characters, not
         * date fields, so every timestamp ends in ".000Z".
         */
        const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.000'Z'"
        const val CONTENT_TYPE = "Live Audio"
    }

    /**
     * Assigned in onCreate before any play, pause or focus call can use it.
     */
    private lateinit var audioManager: AudioManager
    /**
     * Built only on Android O and later, and every use below sits behind the same SDK check, so
     * older devices never touch this uninitialised property.
     */
    private lateinit var focusRequest: AudioFocusRequest

    private var player: SimpleExoPlayer? = null

    /**
     * Created on first access, which is the phoneStateListener lookup in onCreate, and given the
     * IO and main-thread schedulers.
     */
    private val presenter: StreamAudioContract.Presenter by lazy {
        StreamAudioPresenter(
            this,
            StreamAudioRepository(),
            Schedulers.io(),
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * Bound to the looper of the thread that constructs the service, so focus changes from the O
     * request are delivered on that thread.
     */
    private val handler = Handler()

    /**
     * Set when the system answers a focus request with DELAYED; a later GAIN then starts playback.
     */
    private var playbackDelayed: Boolean = false
    /**
     * True only after play() got an immediate grant on Android O or later.
     */
    private var playbackNowAuthorized: Boolean = false
    /**
     * Starts true and is set true again by transient losses, so a following GAIN resumes; a full
     * loss clears it.
     */
    private var resumeOnFocusGain: Boolean = true
    private val focusLock = Any()
    private var startTimestamp: String? = null

    private val binder = Binder()

    private val tracker: TrackingBroadcaster = TrackingHub.broadcaster
    /**
     * Fixed fields come from the companion constants; ids, start and end values are filled in by
     * copy() at bind, play and destroy.
     */
    private var audioTrackingModel = BroadcastAudioVisual("", CONTENT_PROVIDER, null, CONTENT_TYPE, null, "", "", 0L, null)

    inner class Binder : android.os.Binder() {
        // Hands bound clients the running service so they can call play() and pause() directly.
        val service : StreamAudioService
            get() =  this@StreamAudioService
    }

    /**
     * Each call builds a fresh adaptive track selector and player, prepares it with the HLS source
     * for streamUrl and requests focus through play().
     */
    override fun initialiseMediaPlayer(streamUrl: String) {
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        // The presenter listens for player state changes and reports buffering, ready and ended
        // back through the view callbacks. A restart releases the player it replaces.
        player?.release()
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector)?.apply {
            addListener(presenter)
        }
        // Arguments are user agent, no transfer listener, a 60000 ms connect timeout, a 30000 ms
        // read timeout and permission to follow redirects between HTTP and HTTPS.
        val dataSourceFactory = DefaultHttpDataSourceFactory(
            Util.getUserAgent(this, packageName),
            null,
            60000,
            30000,
            true
        )
        // This is the MediaSource representing the media to be played.
        val mediaSource = HlsMediaSource(Uri.parse(streamUrl), dataSourceFactory, null, null)

        // Prepare the player with the source.
        player?.prepare(mediaSource)

        // Playback does not start until play() obtains focus; without a grant the player stays
        // prepared but paused.
        play()
    }

    override fun onAudioFocusChange(focusChange: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This only works on devices running Oreo and above
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // Example: a call causes LOSS_TRANSIENT, setting resumeOnFocusGain; the next
                    // GAIN passes this check, clears both flags and resumes at full volume. After
                    // a full LOSS both flags are false and GAIN is ignored.
                    if (playbackDelayed || resumeOnFocusGain) {
                        synchronized(focusLock) {
                            playbackDelayed = false
                            resumeOnFocusGain = false
                        }
                        player?.playWhenReady = true
                        player?.volume = 1.0f // reset volume
                        setNotificationStatus(R.string.vid_stream_audio_notification_playing)
                    }
                }
                // Permanent loss clears both flags so regaining focus later does not restart audio
                // without a new play().
                AudioManager.AUDIOFOCUS_LOSS -> {
                    synchronized(focusLock) {
                        resumeOnFocusGain = false
                        playbackDelayed = false
                    }
                    player?.playWhenReady = false
                    setNotificationStatus(R.string.vid_stream_audio_notification_paused)
                }
                // Pauses but remembers to resume, unlike a full loss.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    synchronized(focusLock) {
                        resumeOnFocusGain = true
                        playbackDelayed = false
                    }
                    player?.playWhenReady = false
                    setNotificationStatus(R.string.vid_stream_audio_notification_paused)
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    // Lost focus for a short time, keep playing at an attenuated level
                    synchronized(focusLock) {
                        resumeOnFocusGain = true
                        playbackDelayed = false
                    }
                    // Twenty percent of full volume; the next GAIN sets it back to 1.0.
                    player?.volume = 0.2f
                }
            }
        } else {
            // Below Android O there are no flags: any GAIN resumes playback, and a duck event has
            // no case here, so it leaves playback and volume unchanged.
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    player?.playWhenReady = true
                    setNotificationStatus(R.string.vid_stream_audio_notification_playing)
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    player?.playWhenReady = false
                    setNotificationStatus(R.string.vid_stream_audio_notification_paused)
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    player?.playWhenReady = false
                    setNotificationStatus(R.string.vid_stream_audio_notification_paused)
                }
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        // Missing extras become empty strings, while a missing "ksession" stays null.
        val contentId: String = intent?.getStringExtra("audio_id") ?: ""
        val contentName: String = intent?.getStringExtra("url") ?: ""
        val authToken: String? = intent?.getStringExtra("ksession")
        audioTrackingModel = audioTrackingModel.copy(
            contentId = contentId,
            contentName = contentName
        )
        // The "url" extra is passed both as contentName in the tracking model and as the first
        // argument here.
        presenter.init(contentName, contentId, authToken)
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Prepares a looper only when the calling thread has none.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        // Without the phone permission, listen throws SecurityException; it is logged and the
        // service runs on without call-state updates.
        try {
            val phoneStateManager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

            phoneStateManager?.let {
                it.listen(presenter.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        } catch (e: SecurityException) {
            ErrorLogger.logError(e, "Failed setting up telephony manager listener")
        }

        // The focus request must exist before play() runs on Android O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buildFocusRequest()
        }
    }

    /**
     * Tears down in order: presenter, call-state listener, tracking, player, focus, notification.
     */
    override fun onDestroy() {
        super.onDestroy()

        ErrorLogger.log("Stopping live audio service")

        presenter.clear()

        val phoneStateManager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

        phoneStateManager?.let {
            // LISTEN_NONE unregisters the same listener object registered in onCreate.
            it.listen(presenter.phoneStateListener, PhoneStateListener.LISTEN_NONE)
        }

        val now = Calendar.getInstance().time
        val endTimestamp = now.format(DATE_PATTERN)

        // The end position is read before the player is released below. Milliseconds are truncated
        // to seconds, so 90500 ms gives 90; with no player it is 0.
        audioTrackingModel = audioTrackingModel.copy(
            endTimestamp = endTimestamp,
            contentEndTime = TimeUnit.MILLISECONDS.toSeconds(player?.currentPosition ?: 0)
        )

        // The only broadcast of the tracking model in this service, sent once per destroy.
        tracker.broadcast(audioTrackingModel)

        player?.stop()
        player?.release()

        // Focus is given up as pause() gives it up, so other apps are told and this listener goes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        } else {
            audioManager.abandonAudioFocus(this)
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Uses the same id, 101, that setNotificationStatus passes to startForeground.
        notificationManager.cancel(101)

        stopForeground(true)
    }

    override fun onPlayerStateBuffering() {
        setNotificationStatus(R.string.vid_stream_audio_notification_loading)
    }

    override fun onPlayerStateEnded() {
        // A finished stream leads to a restart request instead of stopping the service.
        presenter.scheduleRestart()
    }

    override fun onPlayerStateReady() {
        setNotificationStatus(R.string.vid_stream_audio_notification_playing)
    }

    override fun onRequestRestart() {
        setNotificationStatus(R.string.vid_stream_audio_notification_restarting)
    }

    override fun onRestartError(error: Throwable) {
        // Stopping the service runs onDestroy, which sends tracking and releases the player.
        stopSelf()
    }

    override fun onRestartSuccess(streamUrl: String) {
        // A successful restart rebuilds the player, releasing the old one, and requests focus
        // again.
        initialiseMediaPlayer(streamUrl)
    }

    override fun onSessionError(error: Throwable) {
        // A subscription failure gets its own message; any other session error uses the generic
        // one. Both end the service.
        val stringResource = if (error is MainStreamContract.StreamInvalidSubscriptionException) {
            R.string.vid_stream_audio_subscription_error
        } else {
            R.string.vid_stream_audio_error
        }
        showToast(getString(stringResource))
        stopSelf()
    }

    /**
     * Pauses and gives up focus, so a later focus GAIN is not delivered and only play() restarts
     * audio.
     */
    override fun pause() {
        setNotificationStatus(R.string.vid_stream_audio_notification_paused)

        player?.playWhenReady = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        } else {
            audioManager.abandonAudioFocus(this)
        }
    }

    /**
     * Requests focus and starts playback only when it is granted; the start time and position are
     * recorded only on an immediate grant, so playback resumed after DELAYED keeps the earlier
     * values.
     */
    override fun play() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val res = audioManager.requestAudioFocus(focusRequest)
            synchronized(focusLock) {
                playbackNowAuthorized = when (res) {
                    // Refused focus keeps the player paused with no flag set, so nothing resumes
                    // on its own.
                    AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                        player?.playWhenReady = false
                        false
                    }
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                        // Track the time when they start listening
                        val now = Calendar.getInstance().time
                        startTimestamp = now.format(DATE_PATTERN)
                        audioTrackingModel = audioTrackingModel.copy(
                            contentStartTime = TimeUnit.MILLISECONDS.toSeconds(player?.currentPosition ?: 0),
                            startTimestamp = startTimestamp ?: ""
                        )
                        player?.playWhenReady = true
                        setNotificationStatus(R.string.vid_stream_audio_notification_playing)
                        true
                    }
                    // Possible because the request accepts delayed gain; onAudioFocusChange starts
                    // playback when GAIN arrives.
                    AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                        player?.playWhenReady = false
                        playbackDelayed = true
                        false
                    }
                    else -> false
                }
            }
        } else {
            // Pre-O focus is tied to the music stream and this listener, and released with
            // abandonAudioFocus(this).
            val res = audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // Track the time when they start listening
                val now = Calendar.getInstance().time
                startTimestamp = now.format(DATE_PATTERN)
                audioTrackingModel = audioTrackingModel.copy(
                    contentStartTime = TimeUnit.MILLISECONDS.toSeconds(player?.currentPosition ?: 0),
                    startTimestamp = startTimestamp ?: ""
                )
                setNotificationStatus(R.string.vid_stream_audio_notification_playing)
                player?.playWhenReady = true
            } else {
                player?.playWhenReady = false
            }
        }
    }

    /**
     * Rebuilds the whole notification on every status change; startForeground with the same id
     * both keeps the service in the foreground and replaces the shown notification.
     */
    override fun setNotificationStatus(messageRes: Int) {

        // Below Android O the builder ignores the channel id, so an empty one is passed.
        val channel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel() else ""

        val intent: PendingIntent

        // A new random request code for each update.
        val seed = Random().nextInt()

        // Tapping the notification opens the app's launcher activity, bringing an existing task
        // forward or starting a new one.
        var contentIntent = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        contentIntent?.setPackage(null)
        contentIntent?.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED

        intent = PendingIntent.getActivity(
            this,
            seed,
            contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(this, channel)
        builder
            .setContentTitle(applicationContext.getString(R.string.vid_stream_audio_notification_title))
            .setContentText(applicationContext.getString(messageRes))
            .setContentIntent(intent)
            .setAutoCancel(false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setSmallIcon(R.drawable.ic_vid_audio_service_small_icon)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                applicationContext.resources,
                R.drawable.ic_vid_audio_service_large_icon
            ))
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        // Id 101 is the one cancelled in onDestroy.
        startForeground(101, builder.build())

    }

    /**
     * Speech content under media usage; accepting delayed gain is what lets play() see
     * AUDIOFOCUS_REQUEST_DELAYED.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildFocusRequest() {
        val builder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
        builder.setAudioAttributes(AudioAttributes.Builder().apply {
            setUsage(AudioAttributes.USAGE_MEDIA)
            setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
        }.build())
        builder.setAcceptsDelayedFocusGain(true)
        builder.setOnAudioFocusChangeListener(this, handler)
        focusRequest = builder.build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        val channel: NotificationChannel
        val channelId = "live_audio_service"
        val channelName = "Live Audio Service"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        channel = NotificationChannel(channelId, channelName, importance)
        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(channel)

        return channelId
    }
}

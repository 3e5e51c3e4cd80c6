/*
 * Robolectric tests on SDK 35 for StreamAudioService, the service that plays an audio stream.
 * bind() creates the service with url, audio_id and ksession extras and calls onBind by hand. The
 * status helper reads the foreground notification's text, and reflection reads the private player
 * field. RxJava's computation scheduler is replaced by a TestScheduler, so the restart delay moves
 * only when the test advances it. Player events are delivered by idling the main looper. A custom
 * TelephonyManager shadow delays the first call-state callback.
 */
package com.cysanix.video.stream.ui

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.cysanix.video.VideoSetup
import com.cysanix.video.stream.ui.service.StreamAudioService
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTelephonyManager
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The live audio commentary service: its player states in the notification, pausing, and the 2 s restart. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [StreamAudioServiceTest.PostingTelephonyManager::class])
class StreamAudioServiceTest {
    /** Android hands a new phone-state listener the current call state through the listener's looper, not inside listen(). */
    @Implements(TelephonyManager::class)
    class PostingTelephonyManager : ShadowTelephonyManager() {
        /**
         * Posting super.initListener means the current call state arrives on a later main-looper
         * pass instead of inside listen().
         */
        override fun initListener(listener: PhoneStateListener, flags: Int) {
            Handler(Looper.getMainLooper()).post { super.initListener(listener, flags) }
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Virtual clock; time moves only through advanceTimeBy.
     */
    private val restartClock = TestScheduler()

    @Before
    fun setUp() {
        VideoSetup.init(app)
        // Every computation scheduler lookup returns restartClock until tearDown resets the
        // plugins.
        RxJavaPlugins.setComputationSchedulerHandler { restartClock }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * The entry id picks which stream the server returns; the tests use one that plays, one that
     * ends and one that fails to load.
     */
    private fun manifest(entryId: String) =
        "${VideoSetup.server.baseUrl}/stream/p/3001234/sp/300123400/playManifest/entryId/$entryId/format/applehttp/a.m3u8"

    private fun bind(url: String, kSession: String?): StreamAudioService {
        // A null kSession still puts the key, with a null value.
        val intent = Intent(app, StreamAudioService::class.java)
            .putExtra("url", url).putExtra("audio_id", "0_audio2367004").putExtra("ksession", kSession)
        // Only create() runs; onStartCommand is never called, and onBind is called directly below.
        val service = Robolectric.buildService(StreamAudioService::class.java, intent).create().get()
        service.onBind(intent)
        return service
    }

    /**
     * Reads the private field by reflection; it is null while no player exists.
     */
    private val StreamAudioService.player: SimpleExoPlayer?
        get() = StreamAudioService::class.java.getDeclaredField("player").also { it.isAccessible = true }.get(this) as SimpleExoPlayer?

    private val StreamAudioService.status: String?
        get() = shadowOf(this).lastForegroundNotification?.extras?.getString(Notification.EXTRA_TEXT)

    /** Runs the main looper until the player has loaded its stream (or failed to), as its events arrive there. */
    private fun awaitLoaded(service: StreamAudioService, state: Int = ExoPlayer.STATE_READY) {
        // Real-time deadline of 10 s: sleeping lets the player's own threads load while idling
        // delivers their events, and the final assert reports the state if time runs out.
        val deadline = System.currentTimeMillis() + 10_000
        while (service.player?.playbackState != state && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(state, service.player?.playbackState)
    }

    @Test
    fun `live audio plays, pauses for a call and on request, and says so in its notification`() {
        val service = bind(manifest("0_audio2367004"), "ks-1")
        awaitLoaded(service)
        assertEquals("Playing", service.status)
        assertTrue(service.player!!.playWhenReady)

        val telephony = service.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Ringing pauses playback and the notification; returning to idle resumes both.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING)
        assertEquals("Paused", service.status)
        assertEquals(false, service.player!!.playWhenReady)
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE)
        assertEquals("Playing", service.status)

        service.pause()
        assertEquals("Paused", service.status)
        service.play()
        assertTrue(service.player!!.playWhenReady)
    }

    @Test
    fun `an ended stream restarts 2 s later with a new player, and a stopped service gives up audio focus`() {
        val service = bind(manifest("0_v1001"), "ks-1")
        awaitLoaded(service)
        val first = service.player
        // 25 segments of 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(250))
        assertEquals(ExoPlayer.STATE_ENDED, first!!.playbackState)
        assertEquals("Reconnecting", service.status)

        // 1999 ms is one short of the 2000 ms restart delay, so the old player stays; the next 1
        // ms swaps it.
        restartClock.advanceTimeBy(1999, TimeUnit.MILLISECONDS)
        assertSame(first, service.player)
        restartClock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertNotSame(first, service.player)
        // the ended player was released
        assertEquals(ExoPlayer.STATE_IDLE, first.playbackState)
        awaitLoaded(service)
        assertEquals("Playing", service.status)

        // Called directly; the service must give up audio focus on destroy.
        service.onDestroy()
        assertNotNull(shadowOf(service.getSystemService(AudioManager::class.java)).lastAbandonedAudioFocusRequest)
    }

    @Test
    fun `a stream that can't be loaded is retried, a refused session stops the service`() {
        val service = bind(manifest("0_live2367005"), "ks-1")
        // Waiting for IDLE means the stream failed to load.
        awaitLoaded(service, ExoPlayer.STATE_IDLE)
        assertEquals("Reconnecting", service.status)
        // After 2 s a new attempt has started and is buffering.
        restartClock.advanceTimeBy(2, TimeUnit.SECONDS)
        assertEquals(ExoPlayer.STATE_BUFFERING, service.player!!.playbackState)

        // without a session the service asks for one: the live audio is paid and nobody is signed in
        val refused = bind(manifest("0_audio2367004"), null)
        // Loops with the same 10 s real-time deadline until the service stops itself.
        val deadline = System.currentTimeMillis() + 10_000
        while (!shadowOf(refused).isStoppedBySelf && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(shadowOf(refused).isStoppedBySelf)
        // The refusal is reported with a toast before stopping.
        assertEquals("Live audio could not be started", ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Drives the stream SDK player activity under Robolectric and checks what it does with the
 * playback session for a free entry and a paid one. play launches the activity with an entry id
 * and a fixed content name, then pumps the main looper until a caller-given condition holds, so
 * the assertions run after the asynchronous session fetch has settled. The paid-video test relies
 * on the order of its sign-ins, because each sign-in changes who the next launch plays for.
 */
package com.cysanix.video.stream.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.analytics.events.ActionTrackingEvent
import app.analytics.events.TrackingEvent
import app.tracking2.TrackingHub
import com.cysanix.video.VideoSetup
import com.cysanix.video.stream.R
import com.cysanix.video.stream.ui.video.StreamSdkPlayerActivity
import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPlayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Playing a video in the stream SDK player: the playback session is fetched, or its refusal ends the player. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StreamSdkPlayerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = VideoSetup.init(app)

    /**
     * When the ten seconds run out the loop still returns the activity, so a condition that never
     * came true is reported by the assertions that follow.
     */
    private fun play(entryId: String, until: (Activity) -> Boolean): StreamSdkPlayerActivity {
        val intent = Intent(app, StreamSdkPlayerActivity::class.java)
            .putExtra(StreamSdkPlayerActivity.ENTRY_ID, entryId)
            .putExtra(StreamSdkPlayerActivity.CONTENT_NAME, "Highlights")
        val activity = Robolectric.buildActivity(StreamSdkPlayerActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (!until(activity) && System.currentTimeMillis() < deadline) {
            // Sleeping gives background work time to finish, and idle() then runs the callbacks it
            // posted to the main thread.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    /**
     * This is null while the activity's view tree has no view with this id, which is why the play
     * conditions read it with ?.
     */
    private val Activity.player: PlayerViewController?
        get() = findViewById(R.id.stream_sdk_player)

    @Test
    fun `a free video gets its session and plays, tracked as started`() {
        val events = mutableListOf<TrackingEvent>()
        // The subscription is made before launch so it catches the event sent while the player
        // starts, and it is disposed right after so later events stay out of the list.
        val subscription = TrackingHub.broadcaster.instance.subscribe { events += it }
        val activity = play("0_v1001") { it.player?.state == KPlayerState.PLAYING }
        subscription.dispose()

        val config = activity.player!!.config
        assertEquals("0_v1001", config.entryId)
        assertTrue(config.getConfig("ks").orEmpty().isNotEmpty())
        // single() also requires exactly one action event, so a duplicate start event fails the
        // test.
        val started = events.filterIsInstance<ActionTrackingEvent>().single()
        assertEquals(listOf("Video", "Started", "0_v1001"), listOf(started.category, started.action, started.label))
    }

    @Test
    fun `a paid video plays for the entitled, and ends the player with a result code for the others`() {
        // With nobody signed in the player finishes instead of playing, and its result code
        // separates this case from the signed-in user without entitlements below.
        val anonymous = play("0_v1002") { it.isFinishing }
        assertEquals(StreamSdkPlayerActivity.RESULT_CODE_INVALID_SUBSCRIPTION, shadowOf(anonymous).resultCode)

        VideoSetup.signIn("alex.morgan@example.com", "Selhurst2024")
        val unentitled = play("0_v1002") { it.isFinishing }
        assertEquals(StreamSdkPlayerActivity.RESULT_CODE_NO_ENTITLEMENTS, shadowOf(unentitled).resultCode)

        VideoSetup.signIn("sam.fletcher@example.com", "Eagles1905!")
        val entitled = play("0_v1002") { it.player?.state == KPlayerState.PLAYING }
        assertTrue(entitled.player!!.config.getConfig("ks").orEmpty().isNotEmpty())
    }
}

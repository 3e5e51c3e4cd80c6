/*
 * Checks what the main screen does when asked to play an entry. Each test posts a VideoEvent2
 * through the main view model, as the play helper does, then polls the main looper until the
 * outcome appears as a started activity, a bound service connection or a dialog. setUp builds the
 * activity after the video services are initialised, and tearDown destroys it, so every test gets
 * a fresh main screen. For audio, a binder is first registered for the audio service component,
 * because the shadow application only completes bindService for components that were given one.
 */
package app.videos

import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.bridge.model.VideoEntry
import app.events.SeekEvent
import app.events.EventBus
import app.events.VideoEvent2
import com.cysanix.video.stream.ui.service.StreamAudioService
import com.cysanix.video.stream.ui.video.StreamSdkPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import com.cysanix.video.VideoSetup
import uk.co.tallevel.fli.palace.features.main.MainActivity

/**
 * Playing a video from the app: the main screen asks for the entry's playback session (MainViewModel) and its event
 * handler opens the player with it, binds the audio service for an audio entry, or asks a signed-out user to sign in;
 * the live badge plays the live stream the main screen polls for.
 */
@RunWith(RobolectricTestRunner::class)
class PlayVideoTest {
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // the video services as App sets them up, on the local server (VideoSetup: before anything reads them)
        VideoSetup.init(RuntimeEnvironment.getApplication())
        EventBus.post(SeekEvent)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    /**
     * Polls value() every 20 ms for up to ten seconds, idling the main looper between tries. On
     * timeout it returns null, which the callers turn into a failure through !! or a failed cast.
     */
    private fun <T> await(value: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            value()?.let { return it }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return null
    }

    /**
     * The second argument is the event's autoPlay flag, and it stays false for every entry played
     * here.
     */
    private fun MainActivity.play(entry: VideoEntry) = mainViewModel.postEvent(VideoEvent2(entry, false))

    @Test
    fun `a video opens the player with its session, an audio entry binds the audio service`() {
        val activity = controller.get()
        activity.play(VideoEntry("0_v1001", "Highlights", true, "STREAM"))
        // nextStartedActivity stays null until the player intent is sent, so the wait ends on the
        // first activity started.
        val player = await { shadowOf(activity).nextStartedActivity }!!
        assertEquals(StreamSdkPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(listOf("0_v1001", "Highlights"), listOf(player.getStringExtra("entryId"), player.getStringExtra("contentName")))
        // Only the presence of a session extra is checked, never its value.
        assertTrue(player.getStringExtra("kSession").orEmpty().isNotEmpty())

        val context = RuntimeEnvironment.getApplication()
        val app = shadowOf(context)
        // This must come before play: without a registered binder the shadow application does not
        // connect the audio service, and boundServiceConnections would stay empty.
        app.setComponentNameAndServiceForBindService(ComponentName(context, StreamAudioService::class.java), Binder())
        activity.play(VideoEntry("0_live2367005", "Commentary", false, "STREAM"))
        // The result is ignored; if the wait times out, the next assert sees an empty list.
        await { app.boundServiceConnections.takeIf { it.isNotEmpty() } }
        // Exactly one connection is bound, and it is the activity's own.
        assertEquals(listOf(activity.serviceConnection), app.boundServiceConnections)
        val audio = app.nextStartedService
        assertEquals(StreamAudioService::class.java.name, audio.component!!.className)
        assertEquals("0_live2367005", audio.getStringExtra("audio_id"))
        // The stream url only has to contain the entry id; it is not matched in full.
        assertTrue(audio.getStringExtra("url")!!.contains("0_live2367005"))
        assertTrue(audio.getStringExtra("ksession").orEmpty().isNotEmpty())
    }

    @Test
    fun `a paid video asks a signed-out user to sign in`() {
        controller.get().play(VideoEntry("0_v1002", "Full match", true, "STREAM"))
        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } } as AlertDialog
        // The message view is compared with the app's string resource, so the check follows the
        // resource text.
        assertEquals(
            controller.get().getString(uk.co.tallevel.fli.palace.R.string.content_auth_error_message),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        )
    }

    @Test
    fun `the live commentary polled at the start plays from the live badge in the audio service`() {
        val activity = controller.get()
        // The main screen polls for the live stream on its own after setup. The wait ends once the
        // live stream view model's state holds one.
        val live = await { activity.liveStreamViewModel.state.value?.liveStream }!!
        assertEquals("Palace v Man Utd: live commentary", live.name)

        val context = RuntimeEnvironment.getApplication()
        val app = shadowOf(context)
        // playLiveStream goes through the same audio service path, so this test's fresh activity
        // needs the binder registered again.
        app.setComponentNameAndServiceForBindService(ComponentName(context, StreamAudioService::class.java), Binder())
        activity.playLiveStream(live)
        await { app.boundServiceConnections.takeIf { it.isNotEmpty() } }
        assertEquals("0_radio2367004", app.nextStartedService.getStringExtra("audio_id"))
    }
}

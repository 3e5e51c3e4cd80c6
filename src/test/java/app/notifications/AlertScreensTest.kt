/*
 * Opens the two alert screens inside MainActivity by posting bus events, and reads their rows as
 * the text they contain. The test flips switches and waits until the server's tags reflect each
 * change. It reopens the on-the-pitch screen to check that switch states come back from storage.
 * With the server stopped, a change must show the error message. Every wait goes through until,
 * which idles the main looper between short sleeps.
 */
package app.notifications

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.events.DismissEvent
import app.events.EventBus
import app.events.ResetEvent
import app.events.SeekEvent
import app.navigation.NotificationPreferencesAdapter
import notifications.onthepitch.NotificationOnThePitchFragment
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
import org.robolectric.annotation.Config
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The on- and off-the-pitch alert screens (notification preferences' two entries): each toggle is sent for the device and stored. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class AlertScreensTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
        (RuntimeEnvironment.getApplication() as App).appComponent.onboardingPrefsProvider.get().isOnboardingFinished = true
        EventBus.post(SeekEvent)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Called again in tearDown, so each test starts with the same tag state on the server.
        forgetDevice()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        // Restarted because the off-the-pitch test stops the server, and the tag reset below needs
        // it running.
        LocalServer.start(LocalServer.DEFAULT_PORT)
        forgetDevice()
    }

    /**
     * Up to 250 rounds of idling the main looper and sleeping 20 ms, about 5 seconds in all. It
     * returns as soon as done() holds and throws AssertionError otherwise.
     */
    private fun until(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Reified so the is-check can test the fragment class. The fragment's root view must be the
     * RecyclerView itself, or the cast throws.
     */
    private inline fun <reified F : Fragment> open(event: app.events.BusEvent): RecyclerView {
        EventBus.post(event)
        until { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is F }
        return activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView() as RecyclerView
    }

    /**
     * Collects non-empty TextView texts depth-first in child order. A switch is a TextView, so one
     * with no label adds nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Waits until the adapter has count items and all of them are attached as children, then
     * returns the children in order.
     */
    private fun RecyclerView.rows(count: Int): List<View> {
        until { adapter?.itemCount == count && childCount == count }
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun RecyclerView.switch(label: String): CompoundButton =
        (0 until childCount).map { getChildAt(it) }.single { label in it.texts() }.findViewById(R.id.switchView)

    @Test
    fun anOnThePitchAlertSendsAllItsTagsAndIsShownOnFromTheStore() {
        val list = open<NotificationOnThePitchFragment>(DismissEvent)
        // Ten rows: the team header, three team rows, the women's-team note, then the match alert
        // header and four alert rows.
        assertEquals(
            listOf("Teams", "Men", "Under 23s", "Under 18s", "Alerts for the women's team are not available yet.", "Match alerts",
                "Line-ups", "Kick-off, half time and full time", "Goals and penalties", "Red cards"),
            list.rows(10).flatMap { it.texts() }
        )
        assertTrue(list.switch("Line-ups").let { !it.isChecked })

        // The kick-off row covers three alerts, so a single tap must set all three tags.
        list.switch("Kick-off, half time and full time").performClick()
        until { serverTags().size == 3 }
        assertEquals(mapOf("kickoffAlert" to "true", "halfTimeAlert" to "true", "fullTimeAlert" to "true"), serverTags())

        // a recycled switch row, shown for Line-ups (off) and then for the kick-off alert (now on), changes no alert
        val adapter = list.adapter as NotificationPreferencesAdapter
        until { (adapter.currentList[7] as NotificationPreferencesAdapter.AdapterItem.AlertItem).isChecked }
        // View type 1 is the switch row, created detached so it can be bound by hand.
        val recycled = adapter.onCreateViewHolder(list, 1)
        adapter.bindViewHolder(recycled, 6)
        adapter.bindViewHolder(recycled, 7)

        // the screen opened again reads the stored tags: the alert is on, the others off
        activity.supportFragmentManager.popBackStack()
        val again = open<NotificationOnThePitchFragment>(DismissEvent)
        again.rows(10)
        until { again.switch("Kick-off, half time and full time").isChecked }
        assertTrue(!again.switch("Red cards").isChecked)

        // Red cards, a tag of its own outside the sport alert lists, stays on too
        again.switch("Red cards").performClick()
        until { serverTags()["redCardAlert"] == "true" }
        activity.supportFragmentManager.popBackStack()
        val third = open<NotificationOnThePitchFragment>(DismissEvent)
        third.rows(10)
        until { third.switch("Red cards").isChecked }
        // The earlier kick-off tags persist, and the red-card tag is added alongside them.
        assertEquals(mapOf("kickoffAlert" to "true", "halfTimeAlert" to "true", "fullTimeAlert" to "true", "redCardAlert" to "true"),
            serverTags())
    }

    @Test
    fun anOffThePitchAlertIsSentAndStoredAndAFailedChangeSaysSo() {
        // ResetEvent opens the off-the-pitch screen: six rows, one switch each.
        val list = open<GenericNotificationFragment>(ResetEvent)
        assertEquals(
            listOf("Club announcements", "Ticket alerts", "Shop offers", "Premium packages", "Palace TV highlights", "Partner news"),
            list.rows(6).flatMap { it.texts() }
        )
        list.switch("Ticket alerts").performClick()
        until { serverTags()["ticketalerts"] == "true" }
        // The switch's checked state is re-read from the current rows until the stored change is
        // shown.
        until { list.rows(6).let { list.switch("Ticket alerts").isChecked } }

        // with the tags backend gone, the change fails and the screen shows the error message
        LocalServer.stop(LocalServer.DEFAULT_PORT)
        list.switch("Shop offers").performClick()
        // The message may be in any view in the window, so the decor view's whole tree of texts is
        // searched.
        until { "Your alert preferences could not be changed. Please try again." in activity.window.decorView.texts() }
    }
}

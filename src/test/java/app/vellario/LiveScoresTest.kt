/*
 * Opens the main activity against the local server, navigates to live scores through the event
 * bus, and checks today's match card and its notification bell. Each test starts the server on the
 * default port with a reset, marks onboarding done and the alerts prompt unseen, and forgets the
 * device. Tear-down destroys the activity, restores the bus navigation and closes the football
 * client's pooled connections, so the next test starts clean. until polls the main looper and
 * fails with a named timeout.
 */
package app.vellario

import app.notifications.forgetDevice
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bridge.model.FixtureItem.ButtonState
import app.events.EventBus
import app.events.LiveScoresEvent
import app.events.SeekEvent
import app.ui.binding.FixtureCardBinding
import fixtures.FixturesAdapter
import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** Live scores opened from the app: today's matches from the local server as fixture cards, and a card's bell. */
@RunWith(RobolectricTestRunner::class)
class LiveScoresTest {
    companion object {
        @BeforeClass @JvmStatic
        fun proxyFirst() = com.cysanix.opta.OptaBackend.stop()
    }

    private lateinit var controller: ActivityController<MainActivity>
    private val prefs get() = (RuntimeEnvironment.getApplication() as App).appComponent.onboardingPrefsProvider.get()

    @Before
    fun setUp() {
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
        // Onboarding is marked finished so the main activity opens on its normal screens. The
        // prompt flag is cleared so the test can see the bell set it.
        prefs.isOnboardingFinished = true
        prefs.isNotifierPromptSeen = false
        // Posted before the activity is built, so it opens on the default navigation rather than
        // one left on the bus.
        EventBus.post(SeekEvent)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        forgetDevice()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        // The bus keeps its last navigation for the next main screen to open: back to the default.
        EventBus.post(SeekEvent)
        forgetDevice()
        // Closes the pooled connections of the football client's HTTP client, so none is reused by
        // a later test.
        com.cysanix.opta.football.core.ICOptaFootballLegacy.optaClient.connectionPool().evictAll()
    }

    private fun until(what: String, done: () -> Boolean) {
        // Up to 300 tries of idling plus a 20 ms sleep, about 6 s, before failing with the named
        // wait.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun todaysLiveMatchIsListedAndItsBellTurnsTheAlertOnAfterTheAlertsPrompt() {
        val activity = controller.get()
        // Posting the event navigates the running main activity to live scores.
        EventBus.post(LiveScoresEvent)
        until("live scores") { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is VellaRioFragment }
        val root = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        // The server's live match kicked off 30 minutes ago: just after midnight that was yesterday.
        if (LocalDateTime.now().minusMinutes(30).toLocalDate() != LocalDate.now()) {
            until("the empty state") { root.findViewById<View>(R.id.genericStateView).visibility == View.VISIBLE }
            // With no match today, only the empty state is expected and the test stops there.
            return
        }
        until("today's match") {
            // Exact specs of 1080 by 4000 give the list enough height to lay out every row, so
            // childCount counts all cards; exactly one is expected.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            list.childCount == 1
        }
        val card = FixtureCardBinding.bind(list.getChildAt(0))
        assertEquals("Crystal Palace v Manchester United", "${card.homeTeamName.text} v ${card.awayTeamName.text}")
        // The card shows the live minute and the score of the server's match.
        assertEquals("Live 31'", card.infoText.text.toString())
        assertEquals("1-0", "${card.homeScore.text}-${card.awayScore.text}")

        card.notificationIcon.performClick()
        val adapter = list.adapter as FixturesAdapter
        // The bell's state changes asynchronously, so the adapter's current list is polled until
        // it reads ENABLED.
        until("the alert on") { adapter.currentList[0].notifierState == ButtonState.ENABLED }
        // The first bell of all asks once to turn alerts on.
        assertTrue(prefs.isNotifierPromptSeen)
    }
}

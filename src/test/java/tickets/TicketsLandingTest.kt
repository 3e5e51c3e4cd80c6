/*
 * Opens the Tickets landing in the main activity against the local stub server and checks its
 * rows, its spinner and the events its rows post. Events are captured by a bus subscription that
 * is made when the test instance is constructed, so everything posted from open() onward ends up
 * in posted. open() sets the lateinit controller, so every test must call it before tearDown runs.
 * The second test feeds states straight into the view model and calls the row mapping directly,
 * without the server.
 */
package tickets

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.article.MappingFunction
import app.events.ArticleEvent
import app.events.BusEvent
import app.events.ContentItemEvent
import app.events.EventBus
import app.events.FlagPair
import app.events.SeekEvent
import app.events.ShareEvent
import app.events.WebLinkRequest
import app.tickets2.TicketingTestSetup.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import resource.Resource
import java.io.IOException
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** More > Tickets (ShareEvent): the Tickets landing, its fixed rows and the Bridge "Ticket info" articles. */
@RunWith(RobolectricTestRunner::class)
class TicketsLandingTest {
    private val posted = mutableListOf<BusEvent>()
    /**
     * The subscription is created during construction, before any test body runs, and tearDown
     * disposes of it.
     */
    private val subscription = EventBus.bus.subscribe { posted.add(it) }
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun tearDown() {
        subscription.dispose()
        // controller is assigned only in open(), so a test that never calls open() would make this
        // line throw.
        controller.pause().stop().destroy()
    }

    private fun open(): TicketsLandingFragment {
        EventBus.post(SeekEvent)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        EventBus.post(ShareEvent)
        waitUntil { activity.supportFragmentManager.fragments.any { it is TicketsLandingFragment && it.view != null } }
        return activity.supportFragmentManager.fragments.filterIsInstance<TicketsLandingFragment>().single()
    }

    /**
     * Measures at exactly 1080x4000 and lays out, so that the list creates a view for each row. At
     * that height all seven expected rows fit, and childCount equals the row count.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Rows that have a titleTextView use it. Any other row must itself be a TextView, or the cast
     * throws.
     */
    private fun View.label() = (findViewById<TextView>(R.id.titleTextView) ?: this as TextView).text.toString()

    @Test
    fun `the landing lists its fixed rows then the ticket articles, each row posting its event`() {
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
        val landing = open()
        val list = landing.binding.recyclerView
        // 7 rows are the five fixed rows that the second test finds alone, plus the two ticket
        // articles served by the reset server.
        waitUntil { list.rows().size == 7 }
        assertEquals(
            listOf("My tickets", "Ticket information", "Buy tickets", "Premium matchday", "Ticket info",
                "Away ticket guide", "Season ticket renewals: members' guide"),
            list.rows().map { it.label() })
        assertFalse(landing.binding.loadingIndicator.isShown)

        // Index 2 is "Buy tickets" in the order asserted above.
        list.rows()[2].performClick()
        waitUntil { shadowOf(controller.get()).peekNextStartedActivity() != null }
        // opened directly, or through the sign-in hand-over once the session has a token
        assertTrue(shadowOf(controller.get()).nextStartedActivity.dataString!!.endsWith("http://localhost:8790/web/tickets"))
        val buy = posted.filterIsInstance<WebLinkRequest>().single()
        // The buy link must post exactly one WebLinkRequest, which opens outside a WebView and is
        // tracked under "Tickets".
        assertEquals(listOf(false, "Tickets"), listOf(buy.useWebView, buy.screenTrackingEvent?.name))
        list.rows()[0].performClick()
        // Index 5 is the first ticket article. Clicking the row opens the article, and its share
        // button shares it.
        list.rows()[5].performClick()
        list.rows()[5].findViewById<View>(R.id.shareButton).performClick()
        // The wait is on ContentItemEvent because the share is the last of the three clicks.
        waitUntil { posted.any { it is ContentItemEvent } }
        // The three clicks together must post exactly one FlagPair, one ArticleEvent and one
        // ContentItemEvent, both of the last two for article a-107.
        assertEquals(1, posted.count { it is FlagPair })
        assertEquals("a-107", posted.filterIsInstance<ArticleEvent>().single().articleId)
        assertEquals("a-107", posted.filterIsInstance<ContentItemEvent>().single().item?.contentId)
    }

    @Test
    fun `the spinner shows while loading, a failed query leaves no rows, without articles the fixed rows come alone`() {
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
        val landing = open()
        val list = landing.binding.recyclerView
        waitUntil { list.rows().size == 7 }
        // StateUpdater pushes a Resource directly into the landing's view model, and idling the
        // main looper lets the view react to the loading state.
        StateUpdater(landing.viewModel)(Resource.loading())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(landing.binding.loadingIndicator.isShown)
        StateUpdater(landing.viewModel)(Resource.error(IOException("offline")))
        // An error state must empty the list and hide the spinner.
        waitUntil { list.rows().isEmpty() }
        assertFalse(landing.binding.loadingIndicator.isShown)

        // Mapping an empty article list yields only the fixed rows: five in all, three of them
        // links in the order info, buy, premium matchday.
        val rows = MappingFunction(landing.viewModel).apply(emptyList<ListItem>()) as List<*>
        assertEquals(listOf("http://localhost:8790/web/tickets/info", "http://localhost:8790/web/tickets", "http://localhost:8790/web/premium-matchday"),
            rows.filterIsInstance<ListItem.LinkItem>().map { it.url })
        assertEquals(5, rows.size)
    }
}

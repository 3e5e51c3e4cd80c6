/*
 * Opens MainActivity, posts NewsEvent, and waits until NewsFragment2 fills its list from
 * LocalServer. The test then opens the filter sheet through the fragment's filter menu item and
 * picks the tickets filter. It expects the list to reload that category and a CountEvent on
 * EventBus that carries the filter's title. Polling with waitUntil bridges the asynchronous loads,
 * and an EventBus subscription records what the pick posts.
 */
package app.news

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.events.CountEvent
import app.events.EventBus
import app.events.NewsEvent
import app.events.SeekEvent
import app.filter.FilterSheetFragment
import app.tickets2.TicketingTestSetup.waitUntil
import com.google.android.material.button.MaterialButton
import home.feed.HomeContentAdapter
import home.feed.HomeContentAdapter.HomeItem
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
import org.robolectric.fakes.RoboMenuItem
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The news list as the More menu opens it (NewsEvent through MainActivity's handler), fed by the local server. */
@RunWith(RobolectricTestRunner::class)
class NewsListTest {
    /**
     * Stays null unless a test builds the activity, so tearDown's safe calls skip the lifecycle
     * teardown in that case.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        // Starts LocalServer and resets it before each test.
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
        EventBus.post(SeekEvent)
        (RuntimeEnvironment.getApplication() as App).appComponent.onboardingPrefsProvider.get().isOnboardingFinished = true
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Reads the article ids in display order from the adapter's current list. Featured and plain
     * content items contribute their ids; every other kind of item is dropped.
     */
    private fun NewsFragment2.articleIds(): List<String?> =
        (binding.newsRecyclerView.adapter as HomeContentAdapter).currentList.mapNotNull {
            when (it) {
                is HomeItem.FeaturedContent -> it.contentItem.contentId
                is HomeItem.Content -> it.contentItem.contentId
                else -> null
            }
        }

    @Test
    fun moreNewsShowsTheNewsCategoryAndAFilterPickLoadsAnother() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        EventBus.post(NewsEvent)
        // A lambda, so each call looks up whatever fragment the container holds at that moment.
        val shown = { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? NewsFragment2 }
        // Waits until the news fragment has a view and at least one article id.
        waitUntil { shown()?.let { it.view != null && it.articleIds().isNotEmpty() } == true }
        val news = shown()!!
        // the app's news category holds its sub-categories' published articles, newest (featured) first
        assertEquals(listOf("a-102", "a-103", "a-101"), news.articleIds())
        // The newest article is shown as the featured item at the top.
        assertTrue((news.binding.newsRecyclerView.adapter as HomeContentAdapter).currentList.first() is HomeItem.FeaturedContent)

        val posted = mutableListOf<Any>()
        // Records every event posted to the bus from here until the dispose call after the pick.
        val subscription = EventBus.bus.subscribe { posted.add(it) }
        news.onOptionsItemSelected(RoboMenuItem(R.id.filter))
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is shown under NewsFragment2's canonical class name, so it is looked up by
        // that tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag(NewsFragment2::class.java.canonicalName) as FilterSheetFragment
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvFilterOptions)
        list.measure(0, 0)
        // A 4000-pixel height lays out every filter row and divider, so the tickets button is
        // among the children.
        list.layout(0, 0, 1080, 4000)
        val tickets = activity.getString(R.string.news_tickets_filter)
        (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<MaterialButton>()
            .single { it.text.toString() == tickets }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        subscription.dispose()

        // The pick reloads asynchronously, so this waits for the tickets category's two articles.
        waitUntil { news.articleIds() == listOf("a-107", "a-106") }
        assertEquals("92469cfc-bc45-4555-ae31-7447b0104d45", news.viewModel.currentCategoryId())
        // the toolbar title follows the pick
        assertEquals(R.string.news_tickets_filter, posted.filterIsInstance<CountEvent>().single().count)
    }
}

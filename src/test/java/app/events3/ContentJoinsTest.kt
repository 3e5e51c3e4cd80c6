/*
 * Drives the content screens through the real main activity under Robolectric by posting events on
 * the shared EventBus and reading the fragment that ends up in the activity's container. Each test
 * starts from MainScreens.reset, which resets the local server and marks onboarding done. It ends
 * with stop, which tears down every launched activity so no polling outlives the test. Outcomes
 * are read either from views, once waitUntil sees them filled in, or from events caught by a
 * temporary bus subscription that is disposed before the assertions.
 */
package app.events3

import app.events.ArticleEvent
import app.events.ArticleEventAction
import app.events.EventBus
import app.tickets2.TicketingTestSetup.waitUntil
import com.cysanix.bridge.ui.components.BridgeFragment
import home.HomeAdapter
import home.HomeAdapter.HomeItem
import home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The content screens as the app opens them (MainActivity's event handler), fed by the local server. */
@RunWith(RobolectricTestRunner::class)
class ContentJoinsTest {
    /**
     * JUnit builds a new instance for each test, so this helper's list of started activities holds
     * only this test's activities.
     */
    private val screens = MainScreens()

    @Before
    fun setUp() = screens.reset()

    @After
    fun tearDown() = screens.stop()

    private fun launch(): MainActivity = screens.launch()

    @Test
    fun anArticleTapOpensTheArticleScreenAndAMembersOnlyOneAsksToSignIn() {
        val activity = launch()

        EventBus.post(ArticleEvent("a-102", BridgeFragment.ToolbarStyle.STANDARD))
        // The title is filled in asynchronously. Waiting for a non-empty toolbar title shows that
        // the article has loaded, not only that the fragment exists.
        waitUntil { (activity.shown() as? BridgeFragment)?.binding?.toolbarTitle?.text?.isNotEmpty() == true }
        assertEquals("Preview: Palace v Chelsea", (activity.shown() as BridgeFragment).binding.toolbarTitle.text.toString())

        val posted = mutableListOf<Any>()
        // The subscription is made after the first article has opened, so only events from the
        // second post are caught.
        val subscription = EventBus.bus.subscribe { posted.add(it) }
        EventBus.post(ArticleEvent("a-106"))
        // This waits for an event rather than a screen: for this article the handler answers with
        // an ArticleEventAction that carries the original event.
        waitUntil { posted.any { it is ArticleEventAction } }
        subscription.dispose()
        // single() also checks that exactly one action came from the one post.
        assertEquals("a-106", posted.filterIsInstance<ArticleEventAction>().single().articleEvent.articleId)
    }

    @Test
    fun theStartScreenIsHomeWithItsCampaignFixtureFeaturedArticleAndCarousels() {
        val activity = launch()
        // Two CarouselItem rows must be present before the whole list is compared, so a half-built
        // list never reaches the assertion.
        waitUntil { (activity.shown() as? HomeFragment)?.let { home -> home.view != null &&
            (home.binding.homeRecyclerView.adapter as HomeAdapter).currentList.count { it is HomeItem.CarouselItem } == 2 } == true }
        val home = activity.shown() as HomeFragment
        val items = (home.binding.homeRecyclerView.adapter as HomeAdapter).currentList
        // Home1's campaign, today's (live) fixture in place of the buttons, the newest article featured, then the
        // buttons, three rows, the latest videos, the rest of the articles, the highlights, the live streams
        assertEquals(
            listOf("ContentBlockItem", "FixtureItem", "FeaturedContentItem", "ButtonsItem", "CarouselContentItem",
                "CarouselContentItem", "CarouselContentItem", "CarouselItem", "CarouselContentItem", "CarouselContentItem",
                "CarouselItem", "LiveStreamsItem"),
            items.map { it.javaClass.simpleName })
        assertEquals("c-404", (items[0] as HomeItem.ContentBlockItem).campaignBlock.id)
        assertEquals("2367004", (items[1] as HomeItem.FixtureItem).fixture.id)
        assertEquals("a-102", (items[2] as HomeItem.FeaturedContentItem).contentItem.contentId)
        // a match is on today: the screen polls
        assertTrue(home.viewModel.pollingJob?.isActive == true)

        val posted = mutableListOf<Any>()
        val subscription = EventBus.bus.subscribe { posted.add(it) }
        (items[2] as HomeItem.FeaturedContentItem).onClick()
        (items[1] as HomeItem.FixtureItem).onButtonClick()
        // The subscription is disposed before asserting so that later bus traffic cannot change
        // the caught list.
        subscription.dispose()
        // The featured item's click posts an ArticleEvent with its content id, and the fixture's
        // button posts a MatchEvent with the fixture id. single() on each checks that one tap gave
        // exactly one event.
        assertEquals("a-102", posted.filterIsInstance<ArticleEvent>().single().articleId)
        assertEquals("2367004", posted.filterIsInstance<app.events.MatchEvent>().single().matchId)
    }
}

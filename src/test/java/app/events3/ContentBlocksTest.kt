/*
 * Renders Bridge content blocks through the app's own views and checks the events and callbacks
 * their clicks produce. The first test launches the main screen, opens articles by posting
 * ArticleEvent on the bus, and searches the article's recycler for block views. Every bus post is
 * recorded in posted by a subscription made at construction and disposed after each test. The
 * other two tests build a custom-content renderer and a poll renderer directly on a bare parent.
 */
package app.events3

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.CustomContentRenderer
import app.blocks.PollBlockRenderer
import app.bridge.model.MembershipItem
import app.events.ArticleEvent
import app.events.ArticleEventAction
import app.events.EventBus
import app.events.VideoEvent2
import app.events.WebLinkRequest
import app.tickets2.TicketingTestSetup.waitUntil
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.bridge.ui.components.BridgeFragment
import home.HomeFragment
import com.google.gson.JsonParser
import java.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The Bridge blocks the app draws itself (ContentBlockViewFactory, set by MainActivity) in the article screen. */
@RunWith(RobolectricTestRunner::class)
class ContentBlocksTest {
    private val screens = MainScreens()
    private val posted = mutableListOf<Any>()
    /**
     * Subscribed when the test instance is built, so it also records the ArticleEvents that
     * openArticle posts.
     */
    private val subscription = EventBus.bus.subscribe { posted.add(it) }

    @Before
    fun setUp() = screens.reset()

    @After
    fun tearDown() {
        subscription.dispose()
        screens.stop()
    }

    /**
     * Depth-first search: this view first, then each child in order; it returns the first match,
     * or null.
     */
    private fun View.find(match: (View) -> Boolean): View? =
        if (match(this)) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(match) } }

    /** Opens [articleId] from the main screen and returns the view [match] finds in it once drawn. */
    private fun MainActivity.openArticle(articleId: String, match: (View) -> Boolean): View {
        EventBus.post(ArticleEvent(articleId, BridgeFragment.ToolbarStyle.STANDARD))
        var found: View? = null
        // Retried until found; each try measures and lays out the article's recycler at 1080 by
        // 20000, so rows far down are bound and can be searched.
        waitUntil {
            val article = supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as? BridgeFragment
            article?.binding?.recycler?.run { measure(1080, 20000); layout(0, 0, 1080, 20000) }
            found = article?.view?.find(match)
            found != null
        }
        return found!!
    }

    @Test
    fun anArticlesMembershipVideoAndRelatedCardsPostTheirEvents() {
        val activity = screens.launch()
        // the start destination first, so the articles open over it
        waitUntil { activity.supportFragmentManager.findFragmentById(activity.binding.fragmentContainer.id) is HomeFragment }

        // a-107's membership card: price, type, and no gift button without a gift link
        val card = activity.openArticle("a-107") { it.id == R.id.cardContentLayout }.parent as View
        // Price and type text come from a-107's block content on the local server.
        assertEquals("£45", card.findViewById<TextView>(R.id.priceTextView).text.toString())
        assertEquals("Season membership", card.findViewById<TextView>(R.id.typeTextView).text.toString())
        assertEquals(View.GONE, card.findViewById<View>(R.id.buyAsGiftButton).visibility)

        // buying opens the shop page in the in-app web view, after sign-in
        card.findViewById<View>(R.id.buyNowButton).performClick()
        // single() also proves that one click posts exactly one web link request.
        val link = posted.filterIsInstance<WebLinkRequest>().single()
        assertEquals(true, link.url.endsWith("/shop/membership"))
        assertEquals(R.string.toolbar_title_buy_ticket_link, link.toolbarTitle)
        assertEquals(true, link.useWebView && link.requiresLogin)

        // the card opens the membership's article, members-only: a signed-out user is asked to sign in
        card.findViewById<View>(R.id.cardContentLayout).performClick()
        waitUntil { posted.any { it is ArticleEventAction } }
        // The card's target is a-106, not the a-107 article that holds it.
        assertEquals("a-106", posted.filterIsInstance<ArticleEventAction>().single().articleEvent.articleId)

        // a-102's video block is a card that asks to play the video from its source system
        val video = activity.openArticle("a-102") { it.id == R.id.clickableView }
        video.performClick()
        val entry = posted.filterIsInstance<VideoEvent2>().single().video
        assertEquals("0_v1003" to "STREAM_AMG", entry.entryId to entry.sourceSystem)

        // a-104's related articles: a carousel whose card opens its article
        val related = activity.openArticle("a-104") { it.id == R.id.relatedContentRecycler } as RecyclerView
        assertEquals("Read next", (related.parent as View).findViewById<TextView>(R.id.relatedContentTitle).text.toString())
        // The carousel is measured and laid out on each try until it has bound a child to click.
        waitUntil { related.measure(1080, 2000); related.layout(0, 0, 1080, 2000); related.childCount > 0 }
        related.getChildAt(0).findViewById<View>(R.id.clickableView).performClick()
        assertEquals(2, related.adapter!!.itemCount)
        // last() skips the ArticleEvents that openArticle posted; either related article may come
        // first in the carousel.
        assertTrue(posted.filterIsInstance<ArticleEvent>().last().articleId in listOf("a-101", "a-109"))
    }

    @Test
    fun aButtonsOnlyBlockPassesOnItsLinksAndAnUnknownCustomTypeDrawsNothing() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val clicked = mutableListOf<Any>()
        // Builds the renderer with one callback for membership items and one for URLs, both
        // logging into clicked.
        fun custom(type: String, content: String) = CustomContentRenderer(
            ContentBlock.CustomContentBlock("b-1", type, JsonParser.parseString(content).asJsonObject),
            { item: MembershipItem -> clicked.add(item) }, { url: String -> clicked.add(url) }
        )
        // the buttons-only block: an empty buy-now link is still passed on, as the card does
        val buttons = custom("60ae1a18f96eb32f5d6f655b", """{"buyAsAGiftUrl_string": "https://shop/gift"}""").createView(parent)!!
        assertEquals(View.VISIBLE, buttons.findViewById<View>(R.id.buyAsGiftButton).visibility)
        buttons.findViewById<View>(R.id.buyAsGiftButton).performClick()
        buttons.findViewById<View>(R.id.buyNowButton).performClick()
        // The gift URL from the block content comes first, then the empty string for the buy-now
        // link the content lacks.
        assertEquals(listOf<Any>("https://shop/gift", ""), clicked)
        // a custom type the app does not know draws nothing
        assertNull(custom("other", "{}").createView(parent))
    }

    @Test
    fun aPollThatHasNotOpenedYetCannotBeVotedOn() {
        // The parent's context carries the app theme that the poll views are inflated with.
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        fun option(id: String) = ContentBlock.PollOption(label = id, teamName = null, uiIndex = 0, imageUrl = null,
            postVoteMessage = null, votes = 0, videoId = null, videoType = null, id = id, selected = false)
        val now = LocalDateTime.now()
        // It opens a day from now and closes two days from now, so the poll has not started when
        // rendered.
        val pending = ContentBlock.PollBlock("b-1", "p-1", validFrom = now.plusDays(1), validTo = now.plusDays(2),
            label = "Goal of the month", options = listOf(option("a"), option("b")))
        val button = PollBlockRenderer(pending).createView(parent)!!.findViewById<TextView>(R.id.pollBlockButton)
        assertEquals("Opens soon", button.text.toString())
        assertFalse(button.isEnabled)
    }
}

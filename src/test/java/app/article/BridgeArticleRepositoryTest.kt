/*
 * Runs the article repository, BridgeMapper and the date formatter against a content stub server
 * started and stopped around each test. Campaign blocks are checked for ids, order, type and tags,
 * and article queries for paging and order. Members-only articles are checked for how many blocks
 * they show with and without a member token. Raw JSON is checked for hero handling, and dates for
 * their relative wording.
 */
package app.article

import app.articles.ContentServer
import app.bridge.BridgeServices
import app.bridge.ui.formatFuzzyDateTime
import bridge.BridgeMediator
import com.cysanix.bridge.core.data.BridgeApiCmsArticlesResponse
import com.cysanix.bridge.core.data.BridgeApiContentBlock
import com.cysanix.bridge.core.domain.models.BridgeContentType
import com.google.gson.Gson
import com.cysanix.bridge.core.domain.models.ContentBlock
import java.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BridgeArticleRepositoryTest {

    /**
     * A getter, so each test asks BridgeServices for the repository only after setUp has run.
     */
    private val api get() = BridgeServices.getRepository()

    @Before
    fun setUp() = ContentServer.setUp()

    @After
    fun tearDown() = ContentServer.tearDown()

    @Test
    fun campaignsAreMappedToOneBlockEachWithTheirIds() {
        // Live campaigns tagged "home": the image and the video one (the third has ended).
        val cards = BridgeMediator(api, "CPFC").getContentBlocks(listOf("home")).blockingGet()
        // The video campaign must come ahead of the image one.
        assertEquals(listOf("c-402", "c-401"), cards.map { it.id })
        val video = cards[0].contentBlock as ContentBlock.VideoBlock
        assertTrue(video.inCampaign)
        assertEquals(video.id, "c-402")
        val image = cards[1].contentBlock as ContentBlock.ImageBlock
        assertEquals("Season tickets 2025/26", image.title)
        assertEquals("Renew before the deadline.", image.caption)
        assertEquals(listOf("home", "tickets"), cards[1].tags)
        // A type the mapper does not know is dropped from an article's blocks.
        assertEquals(null, BridgeMapper.mapContentBlock(block(null), false))
        assertTrue(BridgeMapper.mapContentBlock(block(BridgeContentType.PROMO), false) is ContentBlock.CampaignBlock)
    }

    @Test
    fun articleQueriesArePaged() {
        // Offset counts pages, not items. With limit 3, offset 0 gives items one to three and
        // offset 1 gives four to six, so the two lists share no id; counting items, they would
        // overlap on two.
        val first = api.queryArticles("CPFC", offset = 0, limit = 3).blockingGet()
        val second = api.queryArticles("CPFC", offset = 1, limit = 3).blockingGet()
        assertEquals(3, first.size)
        assertEquals(3, second.size)
        assertTrue(first.map { it.articleId }.intersect(second.map { it.articleId }.toSet()).isEmpty())
        // Newest first, across pages.
        assertTrue(first.last().publishDate!! >= second.first().publishDate!!)
    }

    @Test
    fun membersOnlyArticlesAreBlockedUntilSignedIn() {
        // single() also asserts that exactly one article comes back for a-106.
        val anonymous = api.getSectionArticles("CPFC", "a-106", ContentServer.token(), null, false, true).blockingGet().single()
        assertTrue(anonymous.blocked)
        // The hero and the opening block only.
        assertEquals(2, anonymous.blocks.size)

        val member = ContentServer.token("sam.fletcher@example.com", "Eagles1905!")
        val signedIn = api.getSectionArticles("CPFC", "a-106", member, null, false, false).blockingGet().single()
        assertFalse(signedIn.blocked)
        // Signed in, all four blocks come back, two more than the blocked view shows.
        assertEquals(4, signedIn.blocks.size)
    }

    @Test
    fun anArticleWithoutAHeroStaysInItsList() {
        // Gson parses raw JSON into the API response type, so the mapper is tested without the
        // server.
        val page = Gson().fromJson(
            """{"articles":[{"id":"a1","blocked":false,"heroMedia":{"title":"Report"}},
              {"id":"a2","blocked":false,"content":[{"id":"b-1","contentType":"TEXT","content":"Hi","countries":[],"appearance":{},"isHtml":false}]}]}""",
            BridgeApiCmsArticlesResponse::class.java
        )
        val articles = BridgeMapper.mapArticles(page)
        assertEquals(listOf("a1", "a2"), articles.map { it.articleId })
        // a1 has only heroMedia, so its first block is the hero; a2 has only content, so its one
        // block is no hero, yet it still appears.
        assertTrue(articles[0].blocks.first().isHero)
        assertEquals(listOf(false), articles[1].blocks.map { it.isHero })
    }

    @Test
    fun datesReadAsHowLongAgo() {
        val context = RuntimeEnvironment.getApplication()
        val now = LocalDateTime.now()
        assertEquals("Just now", now.minusSeconds(20).formatFuzzyDateTime(context))
        assertEquals("5 minutes ago", now.minusMinutes(5).formatFuzzyDateTime(context))
        // Worked cases: 20 seconds is still just now, 5 minutes counts in minutes, 61 minutes
        // becomes one hour and 30 hours back is yesterday.
        assertEquals("1 hour ago", now.minusMinutes(61).formatFuzzyDateTime(context))
        assertEquals("Yesterday", now.minusHours(30).formatFuzzyDateTime(context))
        val older = LocalDateTime.of(2024, 3, 9, 15, 0)
        // Older dates print as day, short month name and year rather than a relative phrase.
        assertEquals("9 Mar 2024", older.formatFuzzyDateTime(context))
    }

    private fun block(type: BridgeContentType?) = Gson().fromJson(
        """{"id":"b-1","sourceSystemId":"c-401","countries":[],"appearance":{},"isHtml":false${type?.let { ",\"contentType\":\"$it\"" } ?: ""}}""",
        BridgeApiContentBlock::class.java
    )
}

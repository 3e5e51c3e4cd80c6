/*
 * Runs NewsViewModel's loadArticles with different BridgeConfig values against ContentServer,
 * which is set up and torn down around each test. Trampoline schedulers make the load synchronous,
 * so the articles can be read from currentState as soon as the call returns.
 */
package app.news

import app.articles.ContentServer
import app.bridge.BridgeServices
import app.bridge.model.BridgeConfig
import app.events.EventBus
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsViewModelTest {

    @Before
    fun setUp() = ContentServer.setUp()

    @After
    fun tearDown() = ContentServer.tearDown()

    /**
     * Builds a fresh view model for each config so no earlier load carries over, and returns the
     * loaded content ids in display order.
     */
    private fun load(config: BridgeConfig): List<String?> {
        val viewModel = NewsViewModel(EventBus, BridgeServices.getRepository(), Schedulers.trampoline(), Schedulers.trampoline())
        viewModel.loadArticles("CPFC", config)
        return viewModel.currentState.articles!!.data!!.map { it.contentId }
    }

    @Test
    fun configuredListsFollowTheirCategoriesAndLinkedIds() {
        // The interviews category yields its two articles, the newer one first.
        assertEquals(listOf("a-109", "a-104"), load(BridgeConfig(categories = listOf("interviews"))))
        // A match centre's news: the articles linked to the match.
        assertEquals(listOf("a-102"), load(BridgeConfig(linkedIds = mapOf("OPTA_FOOTBALL_MATCH" to listOf("2367005")))))

        val viewModel = NewsViewModel(EventBus, BridgeServices.getRepository(), Schedulers.trampoline(), Schedulers.trampoline())
        // An isShareEnabled of false in the config is expected to reach the single article loaded
        // from the academy category.
        viewModel.loadArticles("CPFC", BridgeConfig(categories = listOf("academy"), isShareEnabled = false))
        val item = viewModel.currentState.articles!!.data!!.single()
        assertEquals("a-105", item.contentId)
        assertFalse(item.isShareEnabled)
    }
}

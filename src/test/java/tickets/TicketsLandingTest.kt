package tickets

import app.article.ArticleMappers
import app.article.MappingFunction
import app.di2.AppComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

/** The Tickets landing's rows as its screen builds them: the component's view model, the Bridge "Ticket info" section. */
@RunWith(RobolectricTestRunner::class)
class TicketsLandingTest {
    @Test
    fun `the fixed rows come first, then the ticket info articles, newest first`() {
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
        val app = RuntimeEnvironment.getApplication() as App
        val viewModel = ((app.component() as AppComponent).viewModelFactory.get()).create(TicketsViewModel::class.java)
        val rows = viewModel.bridgeDataSource.queryArticles(app.getString(R.string.bridge_client_id),
            size = 50, articleUuid = "92469cfc-bc45-4555-ae31-7447b0104d45")
            .map(ArticleMappers.articleItems()).map(ArticleMappers.articles()).map(MappingFunction(viewModel))
            .blockingGet() as List<*>
        assertEquals(listOf("http://localhost:8790/web/tickets/info", "http://localhost:8790/web/tickets", "http://localhost:8790/web/premium-matchday"),
            rows.filterIsInstance<ListItem.LinkItem>().map { it.url })
        assertEquals(listOf(R.string.tickets_landing_wallet, R.string.tickets_landing_info_heading),
            listOf((rows[0] as ListItem.ActionItem).titleId, (rows[4] as ListItem.SpacerItem).sizeId))
        assertEquals(listOf("a-107", "a-106"), rows.drop(5).map { (it as ListItem.ContentItem).content.contentId })
    }
}

/*
 * Builds NewsBridgeViewModel over the repository from BridgeServices, with ContentServer set up
 * before each test and torn down after. Trampoline schedulers make every Rx call finish before it
 * returns, so state can be read right after loadCategory or fetchContentPage. The tests cover
 * category loading, the filter list, paging, and how ItemsMerger appends a further page or reports
 * a failed one.
 */
package app.news

import app.articles.ContentServer
import app.bridge.BridgeServices
import app.events.EventBus
import bridge.BridgeMediator
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resource.Resource
import resource.ResourceStatus2

@RunWith(RobolectricTestRunner::class)
class NewsBridgeViewModelTest {

    @Before
    fun setUp() = ContentServer.setUp()

    @After
    fun tearDown() = ContentServer.tearDown()

    /**
     * Both schedulers are trampoline, which runs subscription and observation on the calling
     * thread, so the view model's state is updated synchronously.
     */
    private fun viewModel(): NewsBridgeViewModel {
        val api = BridgeServices.getRepository()
        return NewsBridgeViewModel(EventBus, api, BridgeMediator(api, "CPFC"), Schedulers.trampoline(), Schedulers.trampoline(), "CPFC")
    }

    @Test
    fun newsListShowsOneCategoryNewestFirst() {
        val viewModel = viewModel()
        // Loads a sub-category; its two articles come back newest first.
        viewModel.loadCategory("first-team")

        val state = viewModel.currentState()
        assertEquals(ResourceStatus2.SUCCESS, state.articles?.status)
        assertEquals(listOf("a-102", "a-101"), state.articles?.data?.map { it.contentId })
        assertEquals("first-team", state.currentLoadNewsCategoryId)
        // The nine fixed category filters, led by the reset entry.
        assertEquals("RESET_FILTER_ID", state.filters.first().id)
        assertEquals(9, state.filters.size)

        // Without a category the last one is loaded again.
        viewModel.loadCategory(null)
        // The stored category id is unchanged, showing the null call reused it.
        assertEquals("first-team", viewModel.currentState().currentLoadNewsCategoryId)
    }

    @Test
    fun newsPagesFollowEachOther() {
        val viewModel = viewModel()
        // "news" holds its sub-categories' articles; the published ones, newest first, 25 a page.
        val first = viewModel.fetchContentPage("news", 0).blockingGet()
        // Only three published articles sit under the category, so the first page of 25 holds all
        // of them and page 1 comes back empty.
        assertEquals(listOf("a-102", "a-103", "a-101"), first.map { it.contentId })
        assertTrue(viewModel.fetchContentPage("news", 1).blockingGet().isEmpty())
        // A category with nothing in it gives an empty page, not an error.
        assertTrue(viewModel.fetchContentPage("no-such-category", 0).blockingGet().isEmpty())
    }

    @Test
    fun aFurtherPageIsAddedAfterTheListWithoutRepeatsAndAFailedOneSaysSo() {
        val viewModel = viewModel()
        viewModel.loadCategory("first-team")
        // ItemsMerger is called like a function with a Resource, and each call updates the view
        // model's state.
        val merger = ItemsMerger(viewModel)

        // A loading Resource turns on the load-more indicator and leaves the current list
        // untouched.
        merger(Resource.loading())
        assertTrue(viewModel.currentState().showLoadMoreIndicator)
        assertEquals(listOf("a-102", "a-101"), viewModel.currentState().articles?.data?.map { it.contentId })

        // the next page repeats a-102 and a-101: they keep their places, only a-103 is added
        merger(Resource.success(viewModel.fetchContentPage("news", 0).blockingGet()))
        // Merging [a-102, a-103, a-101] into [a-102, a-101] keeps the first two in place and
        // appends only the new a-103.
        assertEquals(listOf("a-102", "a-101", "a-103"), viewModel.currentState().articles?.data?.map { it.contentId })
        assertFalse(viewModel.currentState().showLoadMoreIndicator)
        // A successful merge clears the indicator and posts no event.
        assertNull(viewModel.events.value)

        // An error keeps all three articles and posts LoadMoreFailed, which consume() reads.
        merger(Resource.error(RuntimeException("offline")))
        assertEquals(3, viewModel.currentState().articles?.data?.size)
        assertEquals(NewsBridgeViewModel.BridgeEvent.LoadMoreFailed, viewModel.events.value?.consume())
    }
}

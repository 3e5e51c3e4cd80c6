/*
 * Drives ResettableState's scroll handling without any real layout. FakeLinearLayoutManager
 * reports whatever item count and last visible position a test sets, and the scroll helper sets
 * both and calls onScrolled. Each onLoadMore call is recorded as a pair of page and total count.
 * The tests cover: a request near the end, no repeat until the count grows, footer rows, reset,
 * shrinking counts, and staggered grids.
 */
package recyclerview.extras

import android.app.Application
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResettableStateTest {

    /**
     * Reports a set item count and last visible position instead of laying anything out.
     */
    private class FakeLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
        /**
         * Mutable, so each scroll can stand in for a different list length and scroll position.
         */
        var count = 0
        var lastVisible = 0

        override fun getItemCount(): Int = count

        override fun findLastVisibleItemPosition(): Int = lastVisible
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var fakeManager: FakeLinearLayoutManager
    /** Each onLoadMore call as (page, totalItemsCount). */
    private val requests = mutableListOf<Pair<Int, Int>>()

    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        recyclerView = RecyclerView(context)
        fakeManager = FakeLinearLayoutManager(context)
    }

    /**
     * An anonymous subclass that only records each request; startingPage and hasFooter vary per
     * test.
     */
    private fun listener(startingPage: Int, hasFooter: Boolean): ResettableState =
        object : ResettableState(fakeManager, startingPage, hasFooter) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                requests += page to totalItemsCount
            }
        }

    private fun ResettableState.scroll(count: Int, lastVisible: Int) {
        fakeManager.count = count
        fakeManager.lastVisible = lastVisible
        // A downward scroll of 10 px with no horizontal movement.
        onScrolled(recyclerView, 0, 10)
    }

    @Test
    fun asksOnceWithinTheThresholdAndAgainOnlyAfterTheCountGrows() {
        val state = listener(startingPage = 1, hasFooter = false)

        // The default threshold is 2: position 18 of 20 is not near enough, 19 is.
        state.scroll(count = 20, lastVisible = 18)
        assertEquals(emptyList<Pair<Int, Int>>(), requests)
        state.scroll(count = 20, lastVisible = 19)
        // A second scroll at the same count asks nothing more; the listener waits for the count to
        // grow first.
        state.scroll(count = 20, lastVisible = 19)
        assertEquals(listOf(2 to 20), requests)

        // The count has grown to 40, but position 19 is far from the new end, so nothing is asked
        // until 39.
        state.scroll(count = 40, lastVisible = 19)
        state.scroll(count = 40, lastVisible = 39)
        assertEquals(listOf(2 to 20, 3 to 40), requests)
    }

    @Test
    fun oneMoreRowDoesNotEndLoadingWithAFooter() {
        val state = listener(startingPage = 0, hasFooter = true)

        state.scroll(count = 21, lastVisible = 20)
        // With a footer, a count only one above the previous 21 is not treated as a finished load,
        // so 22 asks for nothing. At 41, page 2 follows.
        state.scroll(count = 22, lastVisible = 21)
        assertEquals(listOf(1 to 21), requests)

        state.scroll(count = 41, lastVisible = 40)
        assertEquals(listOf(1 to 21, 2 to 41), requests)
    }

    @Test
    fun resetAndAShrinkingCountStartPagingAgain() {
        val state = listener(startingPage = 0, hasFooter = false)
        state.scroll(count = 20, lastVisible = 19)

        state.resetState()
        // After the reset, the page is back at 0, this listener's starting page.
        assertEquals(0, state.currentPage)
        // After a reset the same count asks for the first page again.
        state.scroll(count = 20, lastVisible = 19)
        assertEquals(listOf(1 to 20, 1 to 20), requests)

        // Replaced data restarts at the first page, and waits for the count to grow.
        state.scroll(count = 5, lastVisible = 4)
        assertEquals(0, state.currentPage)
        state.scroll(count = 10, lastVisible = 9)
        assertEquals(listOf(1 to 20, 1 to 20, 1 to 10), requests)
    }

    @Test
    fun staggeredGridsUseTheLargestLastPositionOfAnySpan() {
        val state = listener(startingPage = 0, hasFooter = false)
        // Swapping in a staggered grid with 20 items: the spans end at 17, 19 and 18, and the
        // largest, 19, is what triggers page 1.
        state.layoutManager = object : StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) {
            override fun getItemCount(): Int = 20

            override fun findLastVisibleItemPositions(into: IntArray?): IntArray = intArrayOf(17, 19, 18)
        }

        state.onScrolled(recyclerView, 0, 10)
        assertEquals(listOf(1 to 20), requests)
    }
}

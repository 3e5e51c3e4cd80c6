/*
 * Scroll listener for endless paging that calls onLoadMore with the next page number when the last
 * visible item nears the end of the adapter. A loading flag blocks further requests until the item
 * count grows past the count seen earlier. If the count shrinks, paging restarts from
 * STARTING_PAGE_INDEX, and resetState performs the same reset on demand.
 */
package recyclerview.extras

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class ResettableState(
    layoutManager: LinearLayoutManager,
    val STARTING_PAGE_INDEX: Int,
    var hasFooter: Boolean
) : RecyclerView.OnScrollListener() {

    /**
     * Typed as the general LayoutManager so another manager can be assigned later; the position
     * lookup below handles staggered, grid and linear managers.
     */
    var layoutManager: RecyclerView.LayoutManager = layoutManager
    var currentPage: Int = STARTING_PAGE_INDEX
    var previousTotalItemCount = 0
    /**
     * How many positions from the end the last visible item must reach before the next page is
     * requested.
     */
    var visibleThreshold = 2
    var loading = true

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val mBackend = layoutManager

        val totalItemCount = mBackend.itemCount

        val lastVisibleItemPosition: Int = when (val mBack = mBackend) {
            is StaggeredGridLayoutManager -> {
                // Staggered grids report one last position per span; the largest is used, and an
                // empty array leaves 0.
                val lastVisibleItemPositions = mBack.findLastVisibleItemPositions(null)
                var maxSize = 0
                for (i in lastVisibleItemPositions.indices) {
                    if (i == 0) {
                        maxSize = lastVisibleItemPositions[i]
                    } else if (lastVisibleItemPositions[i] > maxSize) {
                        maxSize = lastVisibleItemPositions[i]
                    }
                }
                maxSize
            }

            is GridLayoutManager -> {
                mBack.findLastVisibleItemPosition()
            }

            is LinearLayoutManager -> {
                mBack.findLastVisibleItemPosition()
            }

            else -> {
                // Other managers report 0, so a load triggers only while the item count is 1 or
                // less.
                0
            }
        }

        // A shrinking count means the data was replaced, so paging starts over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = STARTING_PAGE_INDEX
            previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                loading = true
            }
        }

        // A footer row is not counted as loaded data, e.g. previous 20 and 41 rows with a footer
        // gives 40 > 20, which clears loading.
        if (loading && layoutManager.itemCount - (if (hasFooter) 1 else 0) > previousTotalItemCount) {
            loading = false
        }

        // E.g. 40 items and threshold 2: last visible 38 gives 40, no load; 39 gives 41 > 40, so
        // the next page is requested.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, recyclerView)
            loading = true
        }

        previousTotalItemCount = totalItemCount
    }

    /**
     * Clears page and count tracking; loading stays true until the item count next grows.
     */
    fun resetState() {
        currentPage = STARTING_PAGE_INDEX
        previousTotalItemCount = 0
        loading = true
    }
}

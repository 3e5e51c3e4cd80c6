/*
 * Watches a RecyclerView's scrolling and asks subclasses for the next page once the last visible
 * row comes within a threshold of the end of the data. Each scroll event reads the last visible
 * position from the layout manager, then runs a small state machine over the item count. A
 * shrinking count restarts paging. Growth ends the current load. Nearing the end starts a new
 * load. The `loading` flag blocks a second request until the item count grows, and `resetState`
 * puts everything back to its starting values.
 */
package com.cysanix.video.ui.common

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Infinite scroll implementation for [RecyclerView].
 *
 * Subclasses implement [onLoadMore].
 */
abstract class EndlessRecyclerViewScrollListener(layoutManager: RecyclerView.LayoutManager): RecyclerView.OnScrollListener() {

    /**
     * Rows left before the end that trigger a load; in a grid this counts rows of spans, so 5 with
     * 3 spans becomes 15 items.
     */
    private var visibleThreshold = 5
    private var startingPageIndex = 0
    private var previousTotalItemCount = 0
    private var loading = true
    private var currentPage = 0
    internal var mLayoutManager: RecyclerView.LayoutManager = layoutManager

    init {
        if (layoutManager is GridLayoutManager) {
            this.visibleThreshold *= layoutManager.spanCount
        }
    }

    /**
     * Returns the largest of the per-span last positions, or 0 for an empty array; for example,
     * [4, 7, 5] gives 7.
     */
    fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        val length = lastVisibleItemPositions.size
        for (i in 0 until length) {
            maxSize = if (i == 0) {
                lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                lastVisibleItemPositions[i]
            } else {
                maxSize
            }
        }
        return maxSize
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        var lastVisibleItemPosition = 0
        val totalItemCount = mLayoutManager.itemCount

        when (mLayoutManager) {
            is StaggeredGridLayoutManager -> {
                val staggeredGridLayoutManager = mLayoutManager as StaggeredGridLayoutManager
                // A staggered grid has one last visible position per span, so the furthest one
                // stands for the whole list.
                val lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null)
                lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions)
            }
            is GridLayoutManager -> {
                lastVisibleItemPosition = (mLayoutManager as GridLayoutManager).findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                lastVisibleItemPosition =
                    (mLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }
        }

        // The data shrank, for example after a refresh. Paging restarts from the first index, and
        // with zero items it waits for the first load.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex
            this.previousTotalItemCount = totalItemCount

            if (totalItemCount == 0) {
                this.loading = true
            }
        }
        // The count grew while loading, so the requested page has arrived and the new count
        // becomes the baseline.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // With 20 items and a threshold of 5, position 15 gives 20, which does not load, while
        // position 16 gives 21 and requests the next page.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, view)
            loading = true
        }
    }

    /**
     * Call this when the list is replaced, so that the next growth in item count counts as a first
     * load.
     */
    fun resetState() {
        this.currentPage = this.startingPageIndex
        this.previousTotalItemCount = 0
        this.loading = true
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)
}

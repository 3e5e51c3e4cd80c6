/*
 * Turns pager scroll callbacks into calls on a subclass. Each scroll reports the two adjacent
 * pages it straddles and the fraction between them. Pages left behind since the previous call are
 * reported as deselected. lastPage and currentPage hold the previous pair and stay -1 until the
 * first reported scroll.
 */
package app.ui

abstract class PageScrollTracker {

    var lastPage = -1
    var currentPage = -1

    fun onPageScrolled(position: Int, positionOffset: Float) {
        var adjustedPosition = position + positionOffset
        val maxPage = (itemCount - 1).toFloat()
        // Resting exactly on the last page would leave no right-hand neighbour. With itemCount 3
        // and position 2.0, the position becomes 1.9999, which reports pair (1, 2) with offset
        // 0.9999.
        if (adjustedPosition == maxPage) {
            adjustedPosition -= 0.0001f
        }
        val firstPage = adjustedPosition.toInt()
        val secondPage = firstPage + 1
        // With itemCount 1, maxPage is 0 and secondPage is 1, so nothing is ever reported.
        if (secondPage > maxPage || firstPage == -1) {
            return
        }
        onPositionOffset(firstPage, secondPage, adjustedPosition % 1)
        // Moving right from lastPage 1 to firstPage 3 deselects pages 1 and 2.
        if (lastPage != -1) {
            // Handle moving right
            if (firstPage > lastPage) {
                (lastPage until firstPage).forEach { onPageDeselected(it) }
            }
            // Handle moving left
            if (secondPage < currentPage) {
                onPageDeselected(currentPage)
                ((secondPage + 1)..currentPage).forEach { onPageDeselected(it) }
            }
        }
        lastPage = firstPage
        currentPage = secondPage
    }

    abstract val itemCount: Int

    abstract fun onPositionOffset(first:Int, second:Int, offset: Float)

    abstract fun onPageDeselected(page: Int)

}

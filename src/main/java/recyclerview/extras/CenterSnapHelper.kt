/*
 * Snap helper for RecyclerView that settles the item nearest the container's center after a scroll
 * or fling, except that under a LinearLayoutManager a completely visible first or last item is
 * chosen instead. findSnapView picks the view, calculateDistanceToFinalSnap turns it into a pixel
 * offset per axis, and findTargetSnapPosition estimates how many items a fling crosses, starting
 * from the current snap view. Each axis uses an OrientationHelper kept in a field and rebuilt by
 * the getters whenever a different layout manager is passed.
 */
package recyclerview.extras

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Snaps the child closest to the center of the [RecyclerView], or the first or last
 * child while it is completely visible.
 */
class CenterSnapHelper : SnapHelper() {

    /**
     * Cached per layout manager; the getters build a new helper whenever the cached one's layout
     * manager is not that very instance.
     */
    var verticalHelper: OrientationHelper? = null
    var horizontalHelper: OrientationHelper? = null

    override
    /**
     * Returns [dx, dy] pixels that bring the target's center onto the container's center; an axis
     * that cannot scroll gets 0.
     */
    fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager,
                                     targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    override
    fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // Vertical is tested first, so a manager scrolling both ways snaps on the vertical axis;
        // with neither axis scrollable there is no snap view.
        return if (layoutManager.canScrollVertically()) {
            findCenterView(layoutManager, getVerticalHelper(layoutManager))
        } else if (layoutManager.canScrollHorizontally()) {
            findCenterView(layoutManager, getHorizontalHelper(layoutManager))
        } else {
            null
        }
    }

    override
    /**
     * Returns an adapter position, or -1 when no target can be worked out, for example with no
     * items or when the manager cannot report scroll vectors.
     */
    fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager,
                               velocityX: Int, velocityY: Int): Int {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return -1
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return -1
        val currentView = findSnapView(layoutManager) ?: return -1
        val currentPosition = layoutManager.getPosition(currentView)
        if (currentPosition == -1) return -1

        // The vector toward the last item gives the layout direction; a negative component means
        // items run in reverse, so the item delta is negated below.
        val vectorForEnd = layoutManager.computeScrollVectorForPosition(itemCount - 1) ?: return -1

        val deltaJump = if (layoutManager.canScrollHorizontally()) {
            var dx = estimateNextPositionDiffForFling(layoutManager,
                    getHorizontalHelper(layoutManager), velocityX, 0)
            if (vectorForEnd.x < 0) dx = -dx
            dx
        } else 0

        val dy = if (layoutManager.canScrollVertically()) {
            var dy = estimateNextPositionDiffForFling(layoutManager,
                    getVerticalHelper(layoutManager), 0, velocityY)
            if (vectorForEnd.y < 0) dy = -dy
            dy
        } else 0

        // When both axes can scroll, the vertical delta is used, in line with findSnapView.
        val deltaJump2 = if (layoutManager.canScrollVertically()) dy else deltaJump

        // A fling too weak to cross even half an item rounds to 0 and yields no target.
        if (deltaJump2 == 0) return -1

        val targetPos = currentPosition + deltaJump2
        // Clamped into range, e.g. current 8, delta 5, itemCount 10 gives 13, returned as 9;
        // current 1, delta -4 gives -3, returned as 0.
        val targetPos0 = if (targetPos < 0) 0 else targetPos

        return if (targetPos0 < itemCount) targetPos0 else itemCount - 1
    }

    fun distanceToCenter(layoutManager: RecyclerView.LayoutManager,
                         targetView: View, helper: OrientationHelper): Int {
        val childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
        // With clipToPadding the center is taken inside the padding, e.g. startAfterPadding 20,
        // totalSpace 200 gives 120; a child starting at 100 with size 60 has center 130, so the
        // distance is 10.
        val containerCenter = if (layoutManager.clipToPadding) {
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            helper.end / 2
        }
        return childCenter - containerCenter
    }

    fun estimateNextPositionDiffForFling(
            layoutManager: RecyclerView.LayoutManager,
            helper: OrientationHelper,
            velocityX: Int,
            velocityY: Int
    ): Int {
        // Velocity is passed on one axis only, so the other distance is 0 and the larger absolute
        // value picks the fling axis.
        val distances = calculateScrollDistance(velocityX, velocityY)
        val distancePerChild = computeDistancePerChild(layoutManager, helper)
        if (distancePerChild <= 0) return 0
        val distance = if (abs(distances[0]) > abs(distances[1])) distances[0] else distances[1]
        // E.g. a 900-pixel fling with 300 pixels per child rounds to a jump of 3 positions.
        return Math.round(distance / distancePerChild)
    }

    /**
     * Average pixel span per adapter position, measured from the visible children with the lowest
     * and highest positions; 1f when no usable children exist.
     */
    private fun computeDistancePerChild(layoutManager: RecyclerView.LayoutManager,
                                        helper: OrientationHelper): Float {
        var minPosView: View? = null
        var maxPosView: View? = null
        var minPos = Int.MAX_VALUE
        var maxPos = Int.MIN_VALUE
        val childCount = layoutManager.childCount
        if (childCount == 0) return 1f

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val pos = layoutManager.getPosition(child!!)

            // Children without an adapter position are ignored so they don't skew the range.
            if (pos == RecyclerView.NO_POSITION) continue
            if (pos < minPos) {
                minPos = pos
                minPosView = child
            }
            if (pos > maxPos) {
                maxPos = pos
                maxPosView = child
            }
        }

        if (minPosView == null || maxPosView == null) {
            return 1f
        }

        // Taking min and max covers layouts where the lower position sits later on screen.
        val start = min(helper.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView))
        val end = max(helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd(maxPosView))

        val distance = end - start
        if (distance == 0) return 1f

        // E.g. positions 4 to 7 spanning pixels 0 to 800 gives 800 / 4 = 200 per child.
        return 1f * distance / (maxPos - minPos + 1)
    }

    fun findCenterView(layoutManager: RecyclerView.LayoutManager,
                       helper: OrientationHelper): View? {
        if (layoutManager is LinearLayoutManager) {

            val firstCompletelyVisibleItemPosition =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
            // Position 0 fully visible snaps to the first attached child, keeping the list start
            // from being pulled toward the center.
            if (firstCompletelyVisibleItemPosition == 0) {
                return layoutManager.getChildAt(0)
            }
            val lastCompletelyVisibleItemPosition =
                    layoutManager.findLastCompletelyVisibleItemPosition()
            if (lastCompletelyVisibleItemPosition == layoutManager.itemCount - 1) {
                return layoutManager.getChildAt(layoutManager.childCount - 1)
            }
        }

        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        val center: Int = if (layoutManager.clipToPadding) {
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            helper.end / 2
        }
        // Strict less-than keeps the earlier child when two are equally close.
        var absClosest = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            val absDistance = abs(childCenter - center)
            if (absDistance < absClosest) {
                absClosest = absDistance
                closestChild = child
            }
        }

        return closestChild
    }

    fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        var helper = this.verticalHelper
        // Identity comparison: a helper built for another layout manager is replaced, even if that
        // one is equal.
        if (helper == null || helper.layoutManager !== layoutManager) {
            helper = OrientationHelper.createVerticalHelper(layoutManager)!!
            this.verticalHelper = helper
        }
        return helper
    }

    fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        var helper = this.horizontalHelper
        if (helper == null || helper.layoutManager !== layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager)!!
            this.horizontalHelper = helper
        }
        return helper
    }
}

/*
 * Item decoration for grids that gives outer edges the full spacing and inner gaps half the
 * spacing on each side, so neighbors add up to one spacing between them. Each item's row and
 * column come from its adapter position and the span count, taken as 1 when the layout manager is
 * not a GridLayoutManager. The nested enums classify the item, and getItemOffsets turns that into
 * offsets.
 */
package recyclerview.extras

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position leave outRect as received.
        if (position > -1) {
            val verticalPosition = VerticalPosition.from(
                position,
                (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1,
                parent.adapter?.itemCount ?: 0
            )
            val horizontalPosition = HorizontalPosition.from(
                position,
                (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            )

            var left = 0
            var right = 0
            when (horizontalPosition) {
                HorizontalPosition.LEFT -> {
                    left = spacing
                    // With one column every item is LEFT, since the column is always 0, so it gets
                    // full spacing on both sides.
                    right = if (((parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1) == 1) spacing else spacing / 2
                }
                HorizontalPosition.MIDDLE -> {
                    left = spacing / 2
                    right = spacing / 2
                }
                HorizontalPosition.RIGHT -> {
                    left = spacing / 2
                    right = spacing
                }
            }

            var top = 0
            var bottom = 0
            // With odd spacing the halves truncate, e.g. spacing 15 gives inner gaps of 7 + 7 = 14
            // against 15 on the outer edges.
            when (verticalPosition) {
                VerticalPosition.TOP -> {
                    top = spacing
                    bottom = spacing / 2
                }
                VerticalPosition.MIDDLE -> {
                    top = spacing / 2
                    bottom = spacing / 2
                }
                VerticalPosition.BOTTOM -> {
                    top = spacing / 2
                    bottom = spacing
                }
            }

            val offsets = Rect(left, top, right, bottom)
            outRect.left = offsets.left
            outRect.top = offsets.top
            outRect.right = offsets.right
            outRect.bottom = offsets.bottom
        }
    }

    enum class VerticalPosition {
        TOP, MIDDLE, BOTTOM;

        companion object {
            /**
             * E.g. spanCount 3 and 10 items: positions 0 to 2 are TOP, 9 BOTTOM, 3 to 8
             * MIDDLE; TOP is tested first, so it wins when the rows overlap.
             */
            fun from(position: Int, spanCount: Int, itemCount: Int): VerticalPosition =
                if (position < spanCount) TOP
                else if (position / spanCount == (itemCount - 1) / spanCount) BOTTOM
                else MIDDLE
        }
    }

    enum class HorizontalPosition {
        LEFT, MIDDLE, RIGHT;

        companion object {
            fun from(position: Int, spanCount: Int): HorizontalPosition {
                // Assumes each item fills one span; e.g. spanCount 3 and position 5 gives column
                // 2, RIGHT; with spanCount 2 no item is MIDDLE.
                val column = position % spanCount
                return if (column == 0) LEFT
                else if (column == spanCount - 1) RIGHT
                else MIDDLE
            }
        }
    }
}

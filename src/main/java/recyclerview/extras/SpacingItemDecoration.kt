/*
 * Item decoration that picks each item's offsets by its view type from decorations, falling back
 * to defaultItemDecoration. Along the orientation axis, the first item's leading edge and the last
 * item's trailing edge can be overridden by firstItemOffset and lastItemOffset. A null override
 * keeps the edge from the chosen Insets.
 */
package recyclerview.extras

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration constructor(
    val decorations: Map<Int, Insets> = mapOf(),
    val defaultItemDecoration: Insets = Insets(),
    val firstItemOffset: Int? = null,
    val lastItemOffset: Int? = null,
    val orientation: Int = RecyclerView.VERTICAL
) : RecyclerView.ItemDecoration() {

    /**
     * Copies each edge from the given Rect unless an override is given, and returns the receiver.
     */
    private fun Rect.applyOverrides(
        from: Rect,
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null
    ): Rect {
        this.left = left ?: from.left
        this.top = top ?: from.top
        this.right = right ?: from.right
        this.bottom = bottom ?: from.bottom
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position > -1) {
            val adapter = parent.adapter
            val lastItemPosition = adapter?.let { it.itemCount - 1 }
            val currentViewItemType = parent.adapter?.getItemViewType(position)
            // A view type missing from the map, or a missing adapter, falls back to the default
            // insets.
            val insets = decorations[currentViewItemType] ?: defaultItemDecoration
            // Any orientation other than HORIZONTAL is treated as vertical.
            if (orientation != RecyclerView.HORIZONTAL)
                when {
                    // Position 0 is tested first, so in a one-item list only firstItemOffset
                    // applies and lastItemOffset is ignored.
                    position == 0 -> outRect.applyOverrides(
                        insets.rect,
                        top = firstItemOffset
                    )
                    lastItemPosition != null && position == lastItemPosition -> outRect.applyOverrides(
                        insets.rect,
                        bottom = lastItemOffset
                    )
                    else -> outRect.applyOverrides(insets.rect)
                }
            else
                when {
                    position == 0 -> outRect.applyOverrides(
                        insets.rect,
                        left = firstItemOffset
                    )
                    // Horizontal lists apply the end overrides to left and right instead of top
                    // and bottom.
                    lastItemPosition != null && position == lastItemPosition -> outRect.applyOverrides(
                        insets.rect,
                        right = lastItemOffset
                    )
                    else -> outRect.applyOverrides(insets.rect)
                }
        }
    }
}

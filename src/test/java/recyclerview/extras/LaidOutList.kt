/*
 * Test helpers for item decorations. TypedAdapter supplies plain fixed-size views whose view type
 * is the list entry. offsetsByPosition builds a RecyclerView with the given layout manager,
 * measures and lays it out at 1000 x 1000 px, then asks the decoration for each child's offsets.
 * Results are keyed by adapter position and returned in position order. The check fails if any
 * position did not end up as a laid-out child.
 */
package recyclerview.extras

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment

/**
 * One 10 x 10 px item per entry of [viewTypes], with that entry as its view type.
 */
internal class TypedAdapter(private val viewTypes: List<Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = viewTypes.size

    override fun getItemViewType(position: Int): Int = viewTypes[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View(parent.context)
        // At 10 x 10 px, many items fit inside the 1000 px list, so all of them get laid out.
        view.layoutParams = RecyclerView.LayoutParams(10, 10)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}

/**
 * Lays the items out in a 1000 x 1000 px list, so every item is a child, and returns the offsets
 * [decoration] gives each adapter position, in position order.
 */
internal fun offsetsByPosition(
    decoration: RecyclerView.ItemDecoration,
    layoutManager: (Context) -> RecyclerView.LayoutManager,
    viewTypes: List<Int>
): List<Rect> {
    val context: Context = RuntimeEnvironment.getApplication()
    val recyclerView = RecyclerView(context)
    recyclerView.layoutManager = layoutManager(context)
    recyclerView.adapter = TypedAdapter(viewTypes)
    // EXACTLY specs force the list to 1000 x 1000 regardless of content, so the layout manager has
    // room to create a child for every item.
    val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
    recyclerView.measure(exactly, exactly)
    recyclerView.layout(0, 0, 1000, 1000)

    val offsets = (0 until recyclerView.childCount)
        .map { recyclerView.getChildAt(it) }
        .associateBy({ recyclerView.getChildAdapterPosition(it) }) { child ->
            Rect().also { decoration.getItemOffsets(it, child, recyclerView, RecyclerView.State()) }
        }
    // Too many or too large items would leave positions off screen. The message lists the
    // positions that were laid out.
    check(offsets.keys == viewTypes.indices.toSet()) { "laid out positions ${offsets.keys}" }
    return viewTypes.indices.map { offsets.getValue(it) }
}

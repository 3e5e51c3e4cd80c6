/*
 * Lays out items through offsetsByPosition and compares each position's offsets from
 * GridSpacingDecoration(8). Expected rects read left, top, right, bottom. Edges on the outside of
 * the grid get the full 8, and edges shared between items get half, 4, so two neighbours add up to
 * 8 between them.
 */
package recyclerview.extras

import android.app.Application
import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GridSpacingDecorationTest {

    /**
     * One decoration with spacing 8 serves every test, so full edges read 8 and shared edges 4.
     */
    private val decoration = GridSpacingDecoration(8)

    @Test
    fun outerEdgesGetFullSpacingAndInnerEdgesHalf() {
        // 7 items in 3 columns: 0 to 2 are the top row, and 6 alone is the bottom row.
        assertEquals(
            listOf(
                Rect(8, 8, 4, 4), Rect(4, 8, 4, 4), Rect(4, 8, 8, 4),
                Rect(8, 4, 4, 4), Rect(4, 4, 4, 4), Rect(4, 4, 8, 4),
                Rect(8, 4, 4, 8)
            ),
            offsetsByPosition(decoration, { GridLayoutManager(it, 3) }, List(7) { 0 })
        )
    }

    @Test
    fun topWinsWhenTheOnlyRowIsAlsoTheLast() {
        // Two items in three columns make one row that is both first and last. Top 8 and bottom 4
        // show the top-row rule applies and the bottom-row rule does not.
        assertEquals(
            listOf(Rect(8, 8, 4, 4), Rect(4, 8, 4, 4)),
            offsetsByPosition(decoration, { GridLayoutManager(it, 3) }, listOf(0, 0))
        )
    }

    @Test
    fun otherLayoutManagersCountAsOneColumn() {
        // A LinearLayoutManager counts as one column. Both sides get the full 8, and 8 appears
        // vertically only on the first item's top and the last item's bottom.
        assertEquals(
            listOf(Rect(8, 8, 8, 4), Rect(8, 4, 8, 4), Rect(8, 4, 8, 8)),
            offsetsByPosition(decoration, { LinearLayoutManager(it) }, listOf(0, 0, 0))
        )
    }
}

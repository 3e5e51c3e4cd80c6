/*
 * Checks the constructor forms of Insets, then SpacingItemDecoration offsets laid out through
 * offsetsByPosition with vertical and horizontal LinearLayoutManagers. An item's insets come from
 * the decorations map by its view type, or else from the default. firstItemOffset and
 * lastItemOffset then replace only the leading edge of the first item and the trailing edge of the
 * last. That edge is top or bottom for a vertical orientation and left or right for a horizontal
 * one.
 */
package recyclerview.extras

import android.app.Application
import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpacingItemDecorationTest {

    /**
     * Layout manager factories for offsetsByPosition. The horizontal one matches the orientation
     * given to the horizontal decoration below.
     */
    private val vertical = { context: Context -> LinearLayoutManager(context) }
    private val horizontal = { context: Context ->
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    @Test
    fun insetsTakeFourSidesOrHorizontalAndVertical() {
        assertEquals(Rect(1, 2, 3, 4), Insets(1, 2, 3, 4).rect)
        // Named arguments set single sides and leave the others at 0.
        assertEquals(Rect(0, 0, 0, 7), Insets(bottom = 7).rect)
        // One or two positional arguments are horizontal, then vertical.
        assertEquals(Rect(5, 6, 5, 6), Insets(5, 6).rect)
        // A single value fills left and right and leaves top and bottom at 0.
        assertEquals(Rect(5, 0, 5, 0), Insets(5).rect)
        assertEquals(Rect(0, 0, 0, 0), Insets().rect)
    }

    @Test
    fun insetsComeFromTheViewTypeOrElseTheDefault() {
        val decoration = SpacingItemDecoration(
            decorations = mapOf(1 to Insets(1, 2, 3, 4)),
            defaultItemDecoration = Insets(5, 6, 7, 8)
        )

        // Without first or last offsets, the end items keep their type's insets.
        assertEquals(
            listOf(Rect(5, 6, 7, 8), Rect(1, 2, 3, 4), Rect(5, 6, 7, 8)),
            offsetsByPosition(decoration, vertical, listOf(0, 1, 0))
        )
    }

    @Test
    fun firstAndLastItemsOverrideOnlyTheirEdgeAlongTheOrientation() {
        val verticalDecoration = SpacingItemDecoration(
            decorations = mapOf(1 to Insets(1, 2, 3, 4)),
            defaultItemDecoration = Insets(5, 6, 7, 8),
            firstItemOffset = 100,
            lastItemOffset = 200
        )
        // The first item, type 1, keeps its own insets apart from the top, which becomes 100. The
        // last keeps the default insets apart from the bottom, which becomes 200.
        assertEquals(
            listOf(Rect(1, 100, 3, 4), Rect(5, 6, 7, 8), Rect(5, 6, 7, 200)),
            offsetsByPosition(verticalDecoration, vertical, listOf(1, 0, 0))
        )
        // A single item is the first item, so only its top changes.
        assertEquals(
            listOf(Rect(5, 100, 7, 8)),
            offsetsByPosition(verticalDecoration, vertical, listOf(0))
        )

        // With no map, every item uses the default. Horizontally, the first item's left becomes
        // 100 and the last item's right becomes 200.
        val horizontalDecoration = SpacingItemDecoration(
            defaultItemDecoration = Insets(5, 6, 7, 8),
            firstItemOffset = 100,
            lastItemOffset = 200,
            orientation = RecyclerView.HORIZONTAL
        )
        assertEquals(
            listOf(Rect(100, 6, 7, 8), Rect(5, 6, 7, 8), Rect(5, 6, 200, 8)),
            offsetsByPosition(horizontalDecoration, horizontal, listOf(0, 0, 0))
        )
    }
}

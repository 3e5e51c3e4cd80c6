/*
 * Shows FilterSheetFragment with three filters in a bare activity, lays out its list, and checks
 * the item view types and the button labels. It then clicks the middle button and expects the
 * callback to receive that filter and the sheet to be gone from the fragment manager.
 */
package app.filter

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.tallevel.fli.palace.R

@RunWith(RobolectricTestRunner::class)
class FilterSheetFragmentTest {

    @Test
    fun theSheetListsTheFiltersWithDividersAndReturnsTheOneTapped() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val filters = listOf(
            Filter("fixtures", R.string.matches_tab_fixtures),
            Filter("results", R.string.matches_tab_results),
            Filter("table", R.string.matches_tab_tables)
        )
        var chosen: Filter? = null
        val sheet = FilterSheetFragment.newInstance(filters) { chosen = it }
        sheet.show(activity.supportFragmentManager, "filter")
        // Running the main looper's queued work commits the show transaction and creates the
        // sheet's view, so requireView below has a view to return.
        shadowOf(Looper.getMainLooper()).idle()

        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvFilterOptions)
        // The list attaches no child views until it is measured and laid out, so childCount would
        // be 0 without these two calls.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Rows and dividers alternate: row, divider, row, divider, row.
        assertEquals(listOf(0, 1, 0, 1, 0), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        // Divider children are dropped by keeping only MaterialButton views, which leaves the
        // three filter rows in order.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<MaterialButton>()
        assertEquals(listOf("Fixtures", "Results", "Table"), rows.map { it.text.toString() })

        // Index 1 among the buttons is the second filter, so the callback should receive
        // filters[1].
        rows[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(filters[1], chosen)
        // A null lookup by the show tag means the sheet dismissed itself after the pick.
        assertNull(activity.supportFragmentManager.findFragmentByTag("filter"))
    }
}

/*
 * Checks the view visibility helpers on plain views built from the test application. It covers
 * setVisible with its makeInvisible choice, updateVisibility over a list of views, and the call
 * form of dpToPx.
 */
package app.util2

import android.app.Application
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewVisibilityTest {

    private fun view() = View(RuntimeEnvironment.getApplication())

    @Test
    fun setVisibleHidesAsGoneUnlessMakeInvisible() {
        val view = view()

        // Hiding defaults to GONE.
        view.setVisible(false)
        assertEquals(View.GONE, view.visibility)
        view.setVisible(false, makeInvisible = true)
        assertEquals(View.INVISIBLE, view.visibility)
        // makeInvisible only matters when hiding.
        view.setVisible(true, makeInvisible = true)
        assertEquals(View.VISIBLE, view.visibility)
        // Hidden again as GONE; showing without the flag then restores VISIBLE.
        view.setVisible(false, false)
        view.setVisible(true)
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun updateVisibilityShowsOnlyTheTarget() {
        val first = view().apply { visibility = View.INVISIBLE }
        val target = view().apply { visibility = View.GONE }
        val last = view()
        val views = listOf(first, target, last)

        // The target becomes VISIBLE whatever it was before, and the other two, INVISIBLE and
        // VISIBLE, both become GONE.
        views.updateVisibility(target)
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), views.map { it.visibility })

        // A target outside the list hides every view in it and is itself left alone.
        val outsider = view().apply { visibility = View.INVISIBLE }
        views.updateVisibility(outsider)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), views.map { it.visibility })
        assertEquals(View.INVISIBLE, outsider.visibility)
    }

    @Test
    fun dpToPxCallFormMatchesTheExtension() {
        // The top-level function and the Int extension give the same pixels for 16 dp, and 0 dp
        // stays 0 px.
        assertEquals(16.dpToPx(), dpToPx(16))
        assertEquals(0, dpToPx(0))
    }
}

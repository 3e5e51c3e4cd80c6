/*
 * Measures how long each ViewPager2 page stays selected and broadcasts a ScreenEvent for the page
 * being left. The caller owns the shared Ref holders. They keep the last position and the time of
 * the last change, so that state outlives this callback.
 */
package app.tracking2

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.analytics.events.ArticleTrackingData
import app.analytics.events.ScreenEvent
import kotlin.jvm.internal.Ref

class FragmentPagerTracker(
    private val state: Ref.IntRef,
    private val timer: Ref.LongRef,
    private val pages: List<ArticleTrackingData?>,
    private val fragment: Fragment?
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        if (state.element != position) {
            val now = System.currentTimeMillis()
            // Example: if timer is 1000 and now is 4500, the page being left is reported with 3500
            // ms.
            val delta = (now - timer.element).toInt()
            timer.element = System.currentTimeMillis()
            // -1 means no page has been shown yet, so the first selection only starts the clock.
            if (state.element != -1)
                TrackingHub.broadcaster.broadcast(
                    ScreenEvent(
                        pages[state.element],
                        delta,
                        fragment?.activity
                    )
                )
            state.element = position
        }


    }
}

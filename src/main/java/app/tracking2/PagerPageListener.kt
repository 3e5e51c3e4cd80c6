/*
 * On each ViewPager selection, broadcasts a ScreenEvent with the time the previous page was
 * visible, then moves the shared PageViewTimer to the new page.
 */
package app.tracking2

import androidx.viewpager.widget.ViewPager
import app.analytics.events.ScreenEvent

class PagerPageListener(private val timer: PageViewTimer) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        //send a screen view timing event
        val now = System.currentTimeMillis()
        val delta = (now - timer.lastChangeTime).toInt()
        TrackingHub.broadcaster.broadcast(
            ScreenEvent(
                timer.pages[timer.currentPosition],
                delta,
                timer.activity
            )
        )
        // Reset after broadcasting so the next delta measures the new page. Selecting the same
        // position again still sends an event.
        timer.lastChangeTime = now
        timer.currentPosition =position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }



}

/*
 * When the view leaves the window, broadcasts a ScreenEvent for the current page with the time
 * since the last change; attaching does nothing.
 */
package app.tracking2

import android.view.View
import app.analytics.events.ScreenEvent

class ViewAttachTracker(private val timer: PageViewTimer) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View?) {

    }

    override fun onViewDetachedFromWindow(v: View?) {
        val now = System.currentTimeMillis()
        // The timer is not reset here, so a later event measures from the same last change.
        val delta = (now - timer.lastChangeTime).toInt()
        TrackingHub.broadcaster.broadcast(
            ScreenEvent(
                timer.pages[timer.currentPosition],
                delta,
                timer.activity
            )
        )
    }

}

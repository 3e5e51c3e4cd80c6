/*
 * Times the selected page of a ViewPager2 inside a fragment. On resume it registers the page
 * callback and writes the current page and start time into the shared Ref holders. On pause it
 * broadcasts a ScreenEvent for that page and unregisters the callback. Anyone holding the same
 * Refs sees and can change the page index and start time.
 */
package com.cysanix.tracker.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.events.ArticleTrackingData
import app.analytics.events.ScreenEvent
import app.tracking2.FragmentPagerTracker
import app.tracking2.TrackingHub
import kotlin.jvm.internal.Ref

class ViewPagerScreenObserver(
  private val pager: ViewPager2,
  private val fragment: Fragment,
  private val resumeTiming: Ref.LongRef,
  private val selectedPage: Ref.IntRef,
  private val screens: List<ArticleTrackingData>,
  private val pageChangeCallback: FragmentPagerTracker
) : LifecycleObserver {

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    // Measured from the last resume. Unlike the other trackers, there is no minimum duration
    // before reporting.
    val viewTimeMs: Int = (System.currentTimeMillis() - resumeTiming.element).toInt()
    // NO_POSITION means no page was selected, so nothing is sent. Any other value must be a valid
    // index into screens.
    if (selectedPage.element != RecyclerView.NO_POSITION) {
      TrackingHub.broadcaster.broadcast(ScreenEvent(screens[selectedPage.element], viewTimeMs, fragment.activity))
    }
    pager.unregisterOnPageChangeCallback(pageChangeCallback)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    pager.registerOnPageChangeCallback(pageChangeCallback)
    selectedPage.element = pager.currentItem
    resumeTiming.element = System.currentTimeMillis()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onStop() {
    // The observer removes itself on the first stop, so later resumes no longer register the
    // callback or reset the timing.
    fragment.lifecycle.removeObserver(this)
  }
}

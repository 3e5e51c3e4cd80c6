/*
 * Times each stay between resume and pause for one screen fixed at construction, and broadcasts a
 * ScreenEvent when it ends. The tracker adds itself to the lifecycle when built and removes itself
 * on destroy. The activity may be null and is passed on unchanged.
 */
package com.cysanix.tracker.core

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.analytics.events.ArticleTrackingData
import app.analytics.events.ScreenEvent
import app.tracking2.TrackingHub

class ScreenTracker(val screen: ArticleTrackingData, val lifecycle: Lifecycle, private val activity: Activity?) : LifecycleObserver {

  /**
   * Starts at construction time, so a pause with no resume before it measures from construction.
   */
  var resumedAt = System.currentTimeMillis()

  init {
    lifecycle.removeObserver(this)
    lifecycle.addObserver(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    resumedAt = System.currentTimeMillis()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    val timeViewedMillis = (System.currentTimeMillis() - resumedAt).toInt()
    // A 31 ms stay reports 31. A stay of exactly 30 ms or less reports nothing.
    if (timeViewedMillis > 30) {
      TrackingHub.broadcaster.broadcast(ScreenEvent(screen, timeViewedMillis, activity))
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    lifecycle.removeObserver(this)
  }

  override fun equals(other: Any?): Boolean {
    return other is ScreenTracker
  }

  // All instances are equal, so they share one fixed hash code.
  override fun hashCode(): Int {
    return 1113181452
  }
}

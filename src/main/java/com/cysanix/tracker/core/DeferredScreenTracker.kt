/*
 * Measures how long an activity stays between resume and pause and broadcasts a ScreenEvent for
 * the screen held in a mutable field. The tracker adds itself to the lifecycle when built and
 * removes itself on destroy. Because the screen can be set after construction, any pause while it
 * is still null reports nothing.
 */
package com.cysanix.tracker.core

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.analytics.events.ArticleTrackingData
import app.analytics.events.ScreenEvent
import app.tracking2.TrackingHub

class DeferredScreenTracker(val lifecycle: Lifecycle, private val activity: Activity) : LifecycleObserver {

  /**
   * The start time is the construction time, so a pause before any resume measures from when the
   * tracker was built.
   */
  var resumedAt = System.currentTimeMillis()
  var screen: ArticleTrackingData? = null

  init {
    lifecycle.removeObserver(this)
    lifecycle.addObserver(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private fun onResume() {
    resumedAt = System.currentTimeMillis()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private fun onPause() {
    // Elapsed milliseconds, so the threshold is 30 ms, e.g. a 5000 ms visit reports 5000.
    val timeViewedMillis = (System.currentTimeMillis() - resumedAt).toInt()
    // The property is copied to a local so the null check and the broadcast use the same value.
    // For example, a 20 ms visit reports nothing.
    val currentScreen = screen
    if (timeViewedMillis > 30 && currentScreen != null) {
      TrackingHub.broadcaster.broadcast(ScreenEvent(currentScreen, timeViewedMillis, activity))
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private fun onDestroy() {
    lifecycle.removeObserver(this)
  }

  override fun equals(other: Any?): Boolean {
    return other is DeferredScreenTracker
  }

  // All instances are equal, so they share one fixed hash code.
  override fun hashCode(): Int {
    return -1978460307
  }
}

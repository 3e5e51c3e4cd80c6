package com.cysanix.tracker.core

import app.analytics.events.TrackingEvent
import eventstream.EventStream
import io.reactivex.Observable

class TrackingBroadcaster {

  /**
   * Events go out through this stream; broadcast itself does no filtering.
   */
  private val subject = EventStream<TrackingEvent>()

  /**
   * The broadcast events, for the trackers to subscribe to; hot, so nothing is replayed.
   */
  val instance: Observable<TrackingEvent>
    get() = subject

  fun broadcast(event: TrackingEvent) {
    subject.emit(event)
  }
}

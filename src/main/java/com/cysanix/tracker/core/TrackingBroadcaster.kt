package com.cysanix.tracker.core

import app.analytics.events.TrackingEvent
import eventstream.EventStream

class TrackingBroadcaster {

  /**
   * Events go out through this stream; broadcast itself does no filtering.
   */
  private val subject = EventStream<TrackingEvent>()

  fun broadcast(event: TrackingEvent) {
    subject.emit(event)
  }
}

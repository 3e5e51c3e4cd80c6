/*
 * A tracking event for one audio or video item. The id, type and both timestamps are required, and
 * the other fields may be null.
 */
package com.cysanix.tracker.core.models

import app.analytics.events.TrackingEvent

data class BroadcastAudioVisual(
  val contentId: String,
  val contentProvider: String?,
  val contentName: String?,
  val contentType: String,
  val contentLength: Long?,
  val startTimestamp: String,
  val endTimestamp: String,
  val contentStartTime: Long?,
  val contentEndTime: Long?
) : TrackingEvent

package app.analytics.events

/**
 * Marks the events that go out through the tracking broadcaster (TrackingHub.broadcaster) to the
 * trackers.
 */
interface TrackingEvent

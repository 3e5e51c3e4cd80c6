package app.analytics.events

/**
 * No content event
 */
class NoContentEvent(
) : TrackingEvent

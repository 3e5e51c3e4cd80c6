package app.analytics.events

/**
 * Reserved event
 */
class ReservedEvent(
) : TrackingEvent

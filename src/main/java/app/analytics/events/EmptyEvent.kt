package app.analytics.events

/**
 * Empty event
 */
class EmptyEvent : TrackingEvent

package app.analytics.events

/**
 * Unspecified event
 */
class UnspecifiedEvent : TrackingEvent

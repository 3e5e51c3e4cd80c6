package app.analytics.events

/**
 * No content event
 */
class NoContentEvent(
    val category: String,
    val action: String,
    val label: String,
) : TrackingEvent

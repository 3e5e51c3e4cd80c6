package app.analytics.events

/**
 * Action event
 */
class ActionTrackingEvent(
    val category: String,
    val action: String,
    val label: String,
    val property: String,
    val value: Double
) : TrackingEvent

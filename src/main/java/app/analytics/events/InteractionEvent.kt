package app.analytics.events

/**
 * A share of some content (TrackerApi.trackInteraction): what was shared, where to, and the
 * content's description and id.
 */
class InteractionEvent(
    val name: String,
    val target: String,
    val contentDescription: String,
    val contentId: String,
) : TrackingEvent

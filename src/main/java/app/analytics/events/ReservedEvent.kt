package app.analytics.events

import auth.ThemeAttributes

/**
 * Reserved event
 */
class ReservedEvent(
    val configuration: ThemeAttributes
) : TrackingEvent

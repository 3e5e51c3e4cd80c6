package app.analytics.events

import app.push.PushNotification

/**
 * Event carrying a [PushNotification]
 */
class ContentEvent(
    val source: PushNotification
) : TrackingEvent

package app.analytics.events

import push.PushNotification

/**
 * Event carrying a [PushNotification]
 */
class ContentEvent(
    val source: PushNotification
) : TrackingEvent

package app.analytics.events

import profileui.ReactiveUtils

/**
 * Empty event
 */
class EmptyEvent(val deepLink: ReactiveUtils) : TrackingEvent

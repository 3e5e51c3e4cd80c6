package app.analytics.events

import app.ui.support.SupportRequest

/**
 * Carries the support request so its details can be tracked.
 */
class RequestEvent(val request: SupportRequest) : TrackingEvent

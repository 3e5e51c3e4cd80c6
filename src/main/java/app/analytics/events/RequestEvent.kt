/*
 * Tracking event that wraps a single WebLink request given at construction.
 */
package app.analytics.events

import app.ui.support.WebLink

class RequestEvent(val request: WebLink) : TrackingEvent

package app.events

import app.analytics.events.ArticleTrackingData

/**
 * Carries a list position rather than a URL, is not Parcelable, and has no shouldPopBackStack.
 */
class WebLinkEventAtPosition(
        val position: Int,
        val screenTrackingEvent: ArticleTrackingData?,
        val toolbarTitle: Int? = null,
        val useWebView: Boolean = false,
        val requiresLogin: Boolean = false
) : SealedEvent() {
    /** The names the main screen's handler reads these by: the URL's string resource, and the request's fields. */
    val url get() = position
    val tracking get() = screenTrackingEvent
    val titleRes get() = toolbarTitle
    val inApp get() = useWebView
    val showToolbar get() = requiresLogin
}

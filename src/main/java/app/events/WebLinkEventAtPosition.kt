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
) : SealedEvent()

package app.ui.support

import app.analytics.events.ArticleTrackingData

/**
 * A web link the user opened, with the screen it belongs to, as the trackers record it
 * (RequestEvent, TrackerApi.setUserProperties).
 */
class WebLink(val article: ArticleTrackingData, val url: String)

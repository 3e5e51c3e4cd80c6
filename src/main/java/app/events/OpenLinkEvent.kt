package app.events

import app.analytics.events.ArticleTrackingData

/** A web link by the names the Tickets landing uses: a [WebLinkRequest] opened outside the app when [openExternally]. */
fun OpenLinkEvent(url: String, trackingData: ArticleTrackingData?, openExternally: Boolean): WebLinkRequest =
    WebLinkRequest(url, trackingData, useWebView = !openExternally)

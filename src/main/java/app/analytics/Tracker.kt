/*
 * Remembers the name of the screen last reported and sends each report as a ScreenEvent over the
 * broadcaster, which is TrackingHub's by default. The Int constructor and the ScreenView names are
 * aliases.
 */
package app.analytics

import app.analytics.events.ArticleTrackingData
import app.analytics.events.ScreenEvent
import app.tracking2.TrackingHub
import com.cysanix.tracker.core.TrackingBroadcaster

/**
 * Screen tracking of the ElraTec auth screens: a screen is reported to the app's tracking
 * broadcaster when it shows (trackScreen) and forgotten when it goes (stopTracking).
 */
class Tracker(private val broadcaster: TrackingBroadcaster = TrackingHub.broadcaster) {

    var currentScreen: String? = null
        private set

    fun trackScreen(name: String) {
        currentScreen = name
        broadcaster.broadcast(ScreenEvent(ArticleTrackingData(name)))
    }

    /**
     * Only clears currentScreen; nothing is broadcast when a screen goes.
     */
    fun stopTracking() {
        currentScreen = null
    }

    /** The forgot-password screen's call form, `AnalyticsTracker(5)`: the number selects nothing here. */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int) : this()

    fun trackScreenView(name: String) = trackScreen(name)

    fun endScreenView() = stopTracking()
}

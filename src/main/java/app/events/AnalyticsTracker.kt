/*
 * Turns user actions into tracking events and sends them through the TrackingBroadcaster it is
 * given, which is its only state. Option and fixture toggles go through the generic track as
 * ActionTrackingEvent, with the switch state as the value. Opened links go out as ScreenEvent.
 * Screen tracking for a fragment or a pager is handed to the tracker library's ScreenTracker and
 * the startScreenTracking extension.
 */
package app.events

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.analytics.events.ActionTrackingEvent
import app.analytics.events.ArticleTrackingData
import app.analytics.events.ScreenEvent
import app.bridge.model.FixtureItem
import com.cysanix.tracker.core.ScreenTracker
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.startScreenTracking

class AnalyticsTracker(private val trackingBroadcaster: TrackingBroadcaster) {
    /**
     * Wraps the five fields in one ActionTrackingEvent; any field left out is sent as its default.
     */
    fun track(category: String, action: String, label: String = "", property: String = "", value: Double = 0.0) {
        trackingBroadcaster.broadcast(ActionTrackingEvent(category, action, label, property, value))
    }

    /**
     * Encodes the switch state as 1.0 for on and 0.0 for off, and leaves property at its default.
     */
    fun trackOptionToggle(optionName: String, enabled: Boolean) {
        track(
            "notifications",
            "button_pressed",
            label = optionName,
            value = if (enabled) 1.0 else 0.0
        )
    }

    /**
     * The label joins both team names, so homeName "A" and awayName "B" give "A Vs B". The fixture
     * id goes in as property.
     */
    fun trackFixtureToggle(fixtureItem: FixtureItem, enabled: Boolean) {
        track(
            "notifications",
            "button_pressed",
            label = fixtureItem.homeName + " Vs " + fixtureItem.awayName,
            property = fixtureItem.id,
            value = if (enabled) 1.0 else 0.0
        )
    }

    /** A web page opened from a link: its screen data with the URL it opened as the page title. */
    fun track(trackingData: ArticleTrackingData, url: String) {
        // Builds a new ArticleTrackingData that keeps name and articleId and takes url as its
        // third field.
        trackingBroadcaster.broadcast(ScreenEvent(ArticleTrackingData(trackingData.name, trackingData.articleId, url)))
    }

    fun startScreenTracking(trackingData: ArticleTrackingData, fragment: Fragment) {
        // Requires an attached fragment, since requireActivity throws IllegalStateException
        // otherwise.
        ScreenTracker(trackingData, fragment.lifecycle, fragment.requireActivity())
    }

    fun trackPagerScreens(screens: List<ArticleTrackingData>, pager: ViewPager2, fragment: Fragment) {
        pager.startScreenTracking(fragment, screens)
    }
}

/*
 * Checks that analytics sent through AnalyticsTracker on TrackingHub's broadcaster reach a tracker
 * registered with TrackerBroadcaster.trackAll. RecordingTracker turns the two calls under test
 * into text lines, so a whole sequence can be compared at once. Before each test the io scheduler
 * is swapped for trampoline and the tracker is registered; after it the plugins are reset.
 */
package app.tracking

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.analytics.events.ArticleTrackingData
import app.events.AnalyticsTracker
import app.tracking2.TrackerApi
import app.tracking2.TrackingHub
import app.ui.support.WebLink
import auth.ThemeAttributes
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import profileui.ReactiveUtils
import push.PushNotification

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackerBroadcasterTest {
    /** Records what reaches a tracker as one line per call. */
    class RecordingTracker : TrackerApi {
        /**
         * Calls in arrival order, one line each.
         */
        val calls = mutableListOf<String>()
        override fun trackPageView(timedPage: ArticleTrackingData?, timeSpent: Int?, activity: Activity?) {
            // Records the page name and the activity's simple class name; a null in either shows
            // as null.
            calls += "page ${timedPage?.name} ${activity?.javaClass?.simpleName}"
        }
        override fun trackEventValue(category: String, action: String, label: String, item_list_name: String, result: Double) {
            // The five values joined by slashes, with the result printed as a Double such as 1.0.
            calls += "event $category/$action/$label/$item_list_name/$result"
        }
        /**
         * Every other tracker call is ignored, so only page views and value events appear in
         * calls.
         */
        override fun setUserProperties(keyValuePair: WebLink) = Unit
        override fun setUser(user: ReactiveUtils?) = Unit
        override fun registerUser(user: ReactiveUtils) = Unit
        override fun trackMediaEvent(contentId: String, contentProvider: String?, contentName: String?, contentType: String,
            contentLength: Long?, startTimestamp: String, endTimestamp: String, contentStartTime: Long?, contentEndTime: Long?) = Unit
        override fun trackCustomEvent(eventName: String, dimensions: Map<String, Any>?) = Unit
        override fun trackInteraction(category: String, source: String, type: String, label: String) = Unit
        override fun trackUserAction(action: String, category: String, label: String) = Unit
        override fun trackMatch(homeTeam: String, awayTeam: String, matchId: String, competition: String, round: String,
            venue: String, attendance: Int, city: String, country: String, startDateTime: String, endDateTime: String,
            status: String) = Unit
        override fun trackCommerce(it: PushNotification) = Unit
        override fun setConfiguration(theme: ThemeAttributes) = Unit
    }

    private val tracker = RecordingTracker()
    /**
     * Sends through the shared broadcaster that trackAll subscribes the tracker to.
     */
    private val analytics = AnalyticsTracker(TrackingHub.broadcaster)

    @Before
    fun listen() {
        // The broadcaster subscribes on the io scheduler; run it in place so no event is missed.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // A new broadcaster subscription is made before each test, and the trampoline handler must
        // already be set when it subscribes.
        TrackerBroadcaster().trackAll(tracker)
    }

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun aTrackedScreenReachesTheTrackerWhenItIsLeft() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = Fragment()
        // The fragment is added without a view, under the tag settings, so that screen tracking
        // has a fragment in a resumed activity.
        controller.get().supportFragmentManager.beginTransaction().add(fragment, "settings").commitNow()

        // Starting screen tracking records nothing yet; the page view appears only once the
        // activity pauses.
        analytics.startScreenTracking(ArticleTrackingData("App Settings"), fragment)
        // Lets some real time pass between starting the tracking and pausing.
        Thread.sleep(40)
        controller.pause()

        // Exactly one page view, with the tracked name and the hosting activity's class name.
        assertEquals(listOf("page App Settings FragmentActivity"), tracker.calls)
    }

    @Test
    fun toggleActionsAreSentAsNotificationEventsWithTheirValue() {
        // A toggle becomes a value event: category notifications, action button_pressed, the
        // option name as label, and 1.0 for enabled or 0.0 for disabled, as the lines below show.
        analytics.trackOptionToggle("Goals", enabled = true)
        analytics.trackOptionToggle("Kick off", enabled = false)

        assertEquals(
            listOf("event notifications/button_pressed/Goals//1.0", "event notifications/button_pressed/Kick off//0.0"),
            tracker.calls
        )
    }
}

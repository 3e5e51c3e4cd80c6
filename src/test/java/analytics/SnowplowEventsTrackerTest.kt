/*
 * Checks SnowplowEventsTracker against the events Snowplow's tracker queues in its emitter. A page
 * view sends nothing until the next one, which sends a timing event for the screen left. Web links
 * and user actions must be sent with their fields, and a custom context added twice is attached
 * once. The tracker is reached through a global instance, so each test closes it afterwards.
 */
package analytics

import app.analytics.events.ArticleTrackingData
import app.ui.support.WebLink
import com.snowplowanalytics.snowplow.tracker.Tracker
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.events.Structured
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SnowplowEventsTrackerTest {
    private val tracker = SnowplowEventsTracker(RuntimeEnvironment.getApplication(), "collector.example", userId = "u-1")
    /**
     * A getter, so each read sees the queue of the current global tracker.
     */
    private val sent get() = Tracker.instance().emitter.events

    @After
    fun tearDown() = Tracker.close()

    @Suppress("UNCHECKED_CAST")
    private fun data(event: Any) = (event as SelfDescribing).eventData.map["data"] as Map<String, Any?>

    @Test
    fun leavingAScreenSendsTheTimingOfTheScreenLeft() {
        tracker.trackPageView(ArticleTrackingData("News List", "a-1", "Top stories"), null, null)
        assertTrue(sent.isEmpty())

        // the duration given with the next screen is the time spent on the one left
        tracker.trackPageView(ArticleTrackingData("Club"), 5_000, null)
        // Worked case: the five seconds given with the Club page are booked against News List,
        // together with that first page's content id and description.
        val timing = data(sent.single())
        assertEquals("News List", timing["name"])
        assertEquals(5_000, timing["duration"])
        assertEquals("a-1", timing["contentId"])
        assertEquals("Top stories", timing["contentDescription"])
    }

    @Test
    fun webLinksAndActionsCarryTheirFieldsAndContexts() {
        tracker.trackCustomEvent("iglu:ctx/1", mapOf("schema" to "s"))
        tracker.trackCustomEvent("iglu:ctx/1", mapOf("schema" to "s"))
        tracker.setUserProperties(WebLink(ArticleTrackingData("More"), "https://shop.example"))
        tracker.trackUserAction("Onboarding", "Skip", "welcome")

        // The two trackCustomEvent calls send nothing of their own, so the web link is the first
        // event and the user action the second.
        val link = sent[0] as SelfDescribing
        assertEquals(mapOf("name" to "More", "url" to "https://shop.example"), data(link))
        // the same custom context added twice is attached once
        assertEquals(1, link.customContexts.size)
        val action = sent[1] as Structured
        assertEquals(listOf("Onboarding", "Skip", "welcome"), listOf(action.category, action.action, action.label))
    }
}

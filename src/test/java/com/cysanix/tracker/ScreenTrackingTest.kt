/*
 * Checks that screen views reach the TrackingHub broadcaster. Each test subscribes before it acts
 * and disposes afterwards, collecting every event, and screens() keeps only the names of
 * ScreenEvents. One test drives a ScreenTracker through an activity's lifecycle: a screen counts
 * only if it was shown long enough, and it is sent on pause with its duration. The other test
 * tracks a two-page ViewPager2, where each page visited yields its own screen.
 */
package com.cysanix.tracker

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.events.ArticleTrackingData
import app.analytics.events.ScreenEvent
import app.analytics.events.TrackingEvent
import app.tracking2.TrackingHub
import com.cysanix.tracker.core.ScreenTracker
import com.cysanix.tracker.core.startScreenTracking
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenTrackingTest {
    private val events = mutableListOf<TrackingEvent>()
    private lateinit var subscription: Disposable

    @Before
    fun listen() {
        // Subscribes before any tracker exists, so the first event is caught.
        subscription = TrackingHub.broadcaster.instance.subscribe { events.add(it) }
    }

    @After
    fun stop() = subscription.dispose()

    private fun screens() = events.filterIsInstance<ScreenEvent>().map { it.data!!.name }

    @Test
    fun aScreenShownLongerThan30msIsBroadcastOnPause() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        // Tied to the activity's lifecycle, so a pause ends the visit.
        ScreenTracker(ArticleTrackingData("MOTM Results List"), activity.lifecycle, activity)

        // 60 ms is past the 30 ms threshold in the test name, and it is also the lower bound
        // checked on resultCode below.
        Thread.sleep(60)
        controller.pause()
        // Back at once: too short a visit to count.
        controller.resume().pause()

        assertEquals(listOf("MOTM Results List"), screens())
        val event = events.single() as ScreenEvent
        // resultCode carries the visit length in milliseconds, which must be at least the 60
        // slept.
        assertTrue("${event.resultCode}", event.resultCode!! >= 60)
        assertEquals(activity, event.activity)
    }

    class PagerFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            ViewPager2(inflater.context).apply {
                id = View.generateViewId()
                adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                            // -1 is MATCH_PARENT; ViewPager2 requires its pages to fill it.
                            layoutParams = ViewGroup.LayoutParams(-1, -1)
                        }) {}

                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
                    // Two pages, matching the two tracking entries given below.
                    override fun getItemCount() = 2
                }
            }
    }

    @Test
    fun eachPagerPageIsTrackedAsItsOwnScreen() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = PagerFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pager = fragment.requireView() as ViewPager2

        pager.startScreenTracking(fragment, listOf(ArticleTrackingData("Fixtures"), ArticleTrackingData("Results")))
        // Switches without a smooth scroll, so the change is immediate. The pause then ends the
        // second page's visit, giving one screen per page.
        pager.setCurrentItem(1, false)
        controller.pause()

        assertEquals(listOf("Fixtures", "Results"), screens())
    }
}

/*
 * Checks the YouTube feature against the local server: the view model's video list, the interactor
 * that tracks a video and opens it, and the videos fragment end to end. load resets the server and
 * builds a view model on trampoline schedulers, so loadVideos completes on the calling thread and
 * videos.value can be read at once. The first test reinitialises ICYouTube with an unknown club,
 * and that global setting stays changed for anything that runs after it in the same JVM.
 */
package com.cysanix.video.youtube.v2

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import app.analytics.events.ActionTrackingEvent
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.VideoSetup
import com.cysanix.video.core.models.Video
import com.cysanix.video.youtube.v2.core.YouTubeVideoInteractor
import com.cysanix.video.youtube.v2.viewmodels.YouTubeViewModel
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The YouTube list as App sets it up (ICYouTube.init, local server) and the link player MainEventHandler2 uses. */
@RunWith(RobolectricTestRunner::class)
class YouTubeTest {
    /**
     * Trampoline runs both the subscribe and the observe work inline, so unlike the fragment test
     * no looper pumping is needed.
     */
    private fun load(): YouTubeViewModel = YouTubeViewModel(ICYouTube.youTubeRepository, Schedulers.trampoline(), Schedulers.trampoline())
        .apply { VideoSetup.server.reset(); loadVideos() }

    @Test
    fun `the club's videos load newest first, an unknown club's leave the list unset`() {
        // Only the first two ids are compared, so more videos on the server do not break the
        // newest-first check.
        assertEquals(listOf("yt-goals-01", "yt-tunnel-02"), load().videos.value!!.map { it.videoId }.take(2))
        ICYouTube.init("NOBODY", "key", RuntimeEnvironment.getApplication().getString(uk.co.tallevel.fli.palace.R.string.youtube_base_url))
        // For a club the server does not know, videos stays unset (null) rather than becoming an
        // empty list.
        assertNull(load().videos.value)
    }

    @Test
    fun `a link is tracked, then played by the YouTube app or answered with a toast without it`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A fresh broadcaster instead of the shared one means test() sees only the event this
        // interactor sends.
        val broadcaster = TrackingBroadcaster()
        val tracked = broadcaster.instance.test()
        val interactor = YouTubeVideoInteractor(broadcaster = broadcaster, context = activity)
        // No installed package can play the video yet, so playVideo tracks the click and then
        // answers with a toast.
        interactor.playVideo(Video(id = "yt-goals-01", title = "", category = ""))
        assertEquals("This video could not be played", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Clicked", "yt-goals-01"), (tracked.values().single() as ActionTrackingEvent).let { listOf(it.action, it.label) })

        // Once the YouTube package is installed, showVideoDetails starts an activity, and its
        // intent is read back below.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.youtube"
            applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.youtube"; enabled = true }
        })
        interactor.showVideoDetails(Video(id = "yt-goals-01", title = "", category = ""))
        val intent = shadowOf(activity).nextStartedActivity
        // getBooleanExtra is given true as its default, so the check fails if the autoplay extra
        // is missing as well as when it is true.
        assertEquals(listOf("yt-goals-01", false, "palace-youtube"),
            listOf(intent.getStringExtra("video_id"), intent.getBooleanExtra("autoplay", true), intent.getStringExtra("developer_key")))
    }

    @Test
    fun `the YouTube tab lists the club's videos, a tap without the YouTube app is answered with a toast`() {
        VideoSetup.server.reset()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ICYouTube.videosFragment).commitNow()
        val list = activity.findViewById<RecyclerView>(com.cysanix.video.ui.R.id.vid__recycler)
        val deadline = System.currentTimeMillis() + 10_000
        // The adapter fills only after the network load, so the looper is pumped until at least
        // three items arrive or ten seconds pass.
        while ((list.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Robolectric does no layout pass on its own, and measuring and laying out the list by
        // hand is what creates the child views that getChildAt reads.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        val first = list.getChildAt(0)
        assertEquals("Every goal from December", first.findViewById<TextView>(com.cysanix.video.ui.R.id.vid_title_tv).text.toString())
        first.performClick()
        assertEquals("This video could not be played", ShadowToast.getTextOfLatestToast())
    }
}

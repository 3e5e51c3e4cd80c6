/*
 * Drives the main screen under Robolectric to check the Club TV tab end to end. setUp starts the
 * local content server and the video services before any activity exists. The test then selects
 * the videos tab and polls the main looper until the fragment and its adapter's list appear. The
 * adapter's rows are compared with the fragment's own view model state, so the list is checked for
 * both content and order.
 */
package app.videos

import android.os.Looper
import app.articles.ContentServer
import app.events.SeekEvent
import app.events.EventBus
import com.cysanix.video.VideoSetup
import home.feed.HomeContentAdapter.HomeItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The Club TV tab of the main screen: its event opens the videos list, filled from the local CysaDex feed. */
@RunWith(RobolectricTestRunner::class)
class ClubTvTest {
    @Before
    fun setUp() {
        ContentServer.setUp()
        VideoSetup.init(RuntimeEnvironment.getApplication())
        EventBus.post(SeekEvent)
    }

    @After
    fun tearDown() = ContentServer.tearDown()

    /**
     * Calls value() before each sleep-and-idle round, so a value that is already there returns
     * without running queued main-thread work. After ten seconds it returns null, and the callers'
     * !! turns that into a failure.
     */
    private fun <T> await(value: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            value()?.let { return it }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return null
    }

    @Test
    fun `the videos tab opens Club TV listing the feed's videos with the live carousel second`() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Selecting the tab's item is what brings VideosFragment in; the test never adds the
        // fragment itself.
        activity.binding.bottomNavigationView.selectedItemId = R.id.bottomNavVideos
        val fragment = await { activity.supportFragmentManager.fragments.filterIsInstance<VideosFragment>().firstOrNull() }!!
        val adapter = fragment.binding.recyclerView.adapter as home.feed.HomeContentAdapter
        // The wait ends only once a LiveStreams row is in the list, so the position checked below
        // is read from a list that already holds the carousel.
        val items = await { adapter.currentList.takeIf { list -> list.any { it is HomeItem.LiveStreams } } }!!
        // Featured and plain content rows both count as videos; every other row kind maps to null
        // and is dropped.
        val videos = items.mapNotNull { (it as? HomeItem.FeaturedContent)?.contentItem ?: (it as? HomeItem.Content)?.contentItem }
        assertEquals(7, videos.map { it.contentId }.toSet().size)
        assertEquals(fragment.viewModel.state.videoPage?.data?.videoList?.map { it.contentId }, videos.map { it.contentId })
        // The live carousel must be the second row, after whatever row comes first.
        assertEquals(listOf("ls-radio-2367004", "ls-2367004", "ls-2367005"), (items[1] as HomeItem.LiveStreams).liveStreams.map { it.id })
        controller.pause().stop().destroy()
    }
}

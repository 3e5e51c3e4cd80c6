/*
 * Builds VideosViewModel directly on the bridge, CysaDex and stream services, set up against the
 * local content server, and checks its ViewState after each call. Both Rx schedulers are
 * trampoline ones, so Rx work runs on the calling thread. Everything else is awaited through
 * settle, which polls the state and idles the main looper. The tests cover the first load with its
 * three parts, paging past the end, a video click posted on the event bus, and switching between a
 * category source and the search feed.
 */
package app.videos

import android.os.Looper
import app.articles.ContentServer
import app.bridge.BridgeServices
import app.bridge.model.ContentItem
import app.cysadex.CysaDexCore
import app.events.EventBus
import app.events.VideoEvent2
import app.filter.Filter
import app.util2.CoroutineDispatchers
import app.videostream.StreamServices
import bridge.BridgeMediator
import com.cysanix.video.VideoSetup
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resource.ResourceStatus2
import uk.co.tallevel.fli.palace.R

/** The Club TV list's view model: videos from the local CysaDex feed, the promo blocks and the live carousel. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class VideosViewModelTest {
    /**
     * The search source both tests use as the full feed; its id is passed exactly as written.
     */
    private val feed = VideosViewModel.VideoSource.SearchSource("135a9bb0-6d43-4446-94c9-88a996e3a686")

    @Before
    fun setUp() {
        ContentServer.setUp()
        VideoSetup.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = ContentServer.tearDown()

    /**
     * A new instance on every call, so no loaded state carries over between tests.
     */
    private fun viewModel() = VideosViewModel(
        BridgeMediator(BridgeServices.getRepository(), "CPFC"), CysaDexCore.repositoryLazy.value,
        StreamServices.getStreamService(), EventBus, CoroutineDispatchers(), Schedulers.trampoline(), Schedulers.trampoline()
    )

    /**
     * Returns the state whether or not done ever held, after up to ten seconds of 20 ms waits. The
     * asserts that follow are what report a timeout.
     */
    private fun VideosViewModel.settle(done: (VideosViewModel.ViewState) -> Boolean): VideosViewModel.ViewState {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(state) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return state
    }

    private fun VideosViewModel.ViewState.ids() = videoPage?.data?.videoList.orEmpty().map { it.contentId }

    @Test
    fun `the list shows the feed's released videos with the promo blocks and the live streams`() {
        val viewModel = viewModel()
        viewModel.loadInitial(feed)
        // The video page, the promo block (pcb) and the live streams arrive separately, so all
        // three are awaited before anything is asserted.
        val state = viewModel.settle {
            it.videoPage?.status == ResourceStatus2.SUCCESS && it.pcb?.status == ResourceStatus2.SUCCESS && it.liveStreams != null
        }
        assertEquals(7, state.videoPage?.data?.totalVideos)
        assertEquals(7, state.ids().toSet().size)
        assertEquals(listOf("ls-radio-2367004", "ls-2367004", "ls-2367005"), state.liveStreams?.map { it.id })
        assertEquals(ResourceStatus2.SUCCESS, state.pcb?.status)
        // The first filter offered is the reset one, whose name is a string resource id.
        assertEquals(R.string.video_reset_filter, state.filters.first().name)

        // every video is listed, so there is no further page to load
        viewModel.loadMore(1)
        // All seven videos are already listed, so loadMore keeps the indicator off and adds
        // nothing.
        assertEquals(false, viewModel.state.showLoadMoreIndicator)
        assertEquals(7, viewModel.state.ids().size)

        // a tapped video is asked to play
        val item = state.videoPage!!.data!!.videoList.first { it.contentId == "0_v1001" }
        viewModel.onVideoClicked(item)
        // onVideoClicked posts on the same EventBus passed to the constructor, so the last event
        // there is the play request.
        val event = EventBus.getLast() as VideoEvent2
        // The event's entry id is the item's sourceSystemId, not its contentId.
        assertEquals(listOf<Any?>(item.sourceSystemId, false), listOf(event.video.entryId, event.autoPlay))
    }

    @Test
    fun `a category filter lists its videos newest first, a reload keeps it and the reset source brings all back`() {
        val viewModel = viewModel()
        viewModel.loadInitial(VideosViewModel.VideoSource.CategorySource(Filter("Interviews", R.string.video_interviews_filter)))
        assertEquals(listOf("0_v1003", "0_v1004"), viewModel.settle { it.videoPage?.status == ResourceStatus2.SUCCESS }.ids())

        // a reload (pull to refresh) repeats the current request
        viewModel.loadInitial(null)
        // Waiting for LOADING first is required. The state still holds the earlier SUCCESS, so
        // waiting for SUCCESS straight away would end at once on the old page.
        viewModel.settle { it.videoPage?.status == ResourceStatus2.LOADING }
        assertEquals(listOf("0_v1003", "0_v1004"), viewModel.settle { it.videoPage?.status == ResourceStatus2.SUCCESS }.ids())
        // Passing null reloads with the stored request, which remains the category source.
        assertTrue(viewModel.state.currentLoadVideosRequest is VideosViewModel.VideoSource.CategorySource)

        viewModel.loadInitial(feed)
        // Switching to the feed is done once all seven ids are listed, replacing the category's
        // two.
        assertEquals(7, viewModel.settle { it.ids().size == 7 }.ids().size)
        assertEquals(feed, viewModel.state.currentLoadVideosRequest)
    }
}

/*
 * Loads the polls linked to a match through PollsViewModel, backed by a BridgeMediator over the
 * BridgeServices repository. The data comes from the content server started before each test and
 * stopped after it. Both schedulers are trampoline, so the work runs on the calling thread. Even
 * so, the helper polls the view model's state until the polls resource reports SUCCESS before
 * reading its data.
 */
package polls

import app.articles.ContentServer
import app.bridge.BridgeServices
import app.bridge.model.BridgeConfig
import bridge.BridgeMediator
import com.cysanix.bridge.core.domain.models.ContentBlock
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resource.ResourceStatus2

/**
 * The match centre's polls list (PollsFragment waits for the match centre's view model): the Bridge polls linked
 * to a match, from the local server.
 */
@RunWith(RobolectricTestRunner::class)
class PollsViewModelTest {

    @Before
    fun setUp() = ContentServer.setUp()

    @After
    fun tearDown() = ContentServer.tearDown()

    private fun load(matchId: String): List<ContentBlock>? {
        val mediator = BridgeMediator(BridgeServices.instance.getRepository(), "CPFC")
        val viewModel = PollsViewModel(mediator, Schedulers.trampoline(), Schedulers.trampoline())
        viewModel.loadPolls(BridgeConfig(mapOf("OPTA_FOOTBALL_MATCH" to listOf(matchId))))
        val deadline = System.currentTimeMillis() + 5_000
        // Waits at most five seconds for SUCCESS. After that the current data is read whatever its
        // status.
        while (viewModel.state.value?.polls?.status != ResourceStatus2.SUCCESS && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return viewModel.state.value!!.polls!!.data
    }

    @Test
    fun aMatchListsThePollsLinkedToIt() {
        // Every entry is expected to be a PollBlock; any other block fails the cast and the test.
        val polls = load("2367001").orEmpty().map { it as ContentBlock.PollBlock }
        assertEquals(listOf("poll-201"), polls.map { it.pollId })
        assertEquals("Goal of the month", polls.single().label)
        assertEquals(3, polls.single().options!!.size)

        // A match without polls gives an empty list (the fragment's empty state).
        assertEquals(emptyList<ContentBlock>(), load("999"))
    }
}

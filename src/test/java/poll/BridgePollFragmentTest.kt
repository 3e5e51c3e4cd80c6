/*
 * Drives the poll vote sheet against the content server and checks its rows, its state and its
 * action button through a whole vote. One test votes in an open poll, then fetches and shares its
 * results; another shows a closed poll as a carousel and dismisses it; the third has the server
 * refuse a vote. open() shows the sheet in a fresh activity and returns once its adapter has rows.
 * Rows are read from the adapter's current list, and a single row is drawn by binding a fresh view
 * holder. The button's label moves in step with the view model's poll state, so tests click it and
 * then check both.
 */
package poll

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.articles.ContentServer
import app.events2.ScreenEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.tallevel.fli.palace.R

/** The poll vote sheet against the local server's Bridge polls (poll-201 open with results, poll-202 closed). */
@RunWith(RobolectricTestRunner::class)
class BridgePollFragmentTest {

    @Before
    fun setUp() = ContentServer.setUp()

    @After
    fun tearDown() = ContentServer.tearDown()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles until [done] holds (a list diff of the rows runs off the main thread), at most 5 s. */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(10); idle() }
    }

    /** The sheet as MainEventHandler2's OpenPollEvent branch shows it. */
    private fun open(pollId: String): BridgePollFragment {
        // A plain FragmentActivity is enough, because the sheet only needs a fragment manager to
        // be shown from.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = PollDialogFragment().apply { arguments = bundleOf("pollId" to pollId) }
        // Shown with its class's canonical name as the tag.
        sheet.show(activity.supportFragmentManager, PollDialogFragment::class.java.canonicalName)
        idle()
        // open() returns only once the first rows have arrived.
        await { sheet.rows.isNotEmpty() }
        return sheet
    }

    private val BridgePollFragment.rows get() = (viewBinding.pollFragmentRecyclerView.adapter as PollAdapter).currentList
    private val BridgePollFragment.button get() = viewBinding.pollFragmentActionButton
    /**
     * Keeps only the option rows, in list order, so index 0 is the first option.
     */
    private val BridgePollFragment.options get() = rows.filterIsInstance<PollAdapter.PollItem.OptionItem>()

    /** The option row at [index] as the adapter draws it. */
    private fun BridgePollFragment.optionRow(index: Int): View = rendered(rows.indexOf(options[index]))

    /** The row at [position] as the adapter draws it. */
    private fun BridgePollFragment.rendered(position: Int): View {
        val adapter = viewBinding.pollFragmentRecyclerView.adapter as PollAdapter
        // Creates and binds a fresh holder instead of reading a laid-out child, so any row can be
        // read or clicked even if the list has not laid it out.
        val holder = adapter.createViewHolder(viewBinding.pollFragmentRecyclerView, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    @Test
    fun anOpenPollIsVotedAndItsResultsShown() {
        val sheet = open("poll-201")

        val title = sheet.rows.filterIsInstance<PollAdapter.PollItem.TitleItem>().single()
        assertEquals("Goal of the month", title.label)
        // A freshly opened poll that shows results is in the open, not-voted state.
        assertEquals(PollUtils.PollState.OPEN_SHOW_RESULTS_NOT_VOTED, sheet.viewModel.getState().pollState)
        assertEquals(listOf("Quinlan v West Ham", "Adeyemi v West Ham", "Okafor v Spurs"), sheet.options.map { it.label })
        assertEquals("Vote", sheet.button.text.toString())

        // A tap selects an option; a second tap on it clears the selection, a third picks it again.
        repeat(3) { sheet.optionRow(0).performClick(); idle() }
        // Three taps on the same row leave it selected, so the first option, o-1, is the one
        // chosen.
        assertEquals("o-1", sheet.viewModel.getState().selectedOption)
        // The selection is in the state at once, but the rows' flags only follow after the list
        // update, hence the wait.
        await { sheet.options.map { it.isSelected } == listOf(true, false, false) }
        assertEquals(listOf(true, false, false), sheet.options.map { it.isSelected })

        sheet.button.performClick()
        idle()
        // The vote succeeds on the first click; the state changes at once, before the rows do.
        assertEquals(PollUtils.PollState.SUCCESS_SHOW_RESULTS, sheet.viewModel.getState().pollState)
        // After a successful vote the list shrinks to a single row, the success message.
        await { sheet.rows.size == 1 }
        // The chosen option's post-vote message, whose link goes out as a web link event.
        val success = sheet.rendered(0)
        assertEquals("Great choice!", success.findViewById<TextView>(R.id.pollSuccessMessage).text.toString())
        success.findViewById<View>(R.id.pollSuccessLink).performClick()
        // The content server records the link's click as a web link event whose address ends in
        // the highlight image path.
        assertTrue((ContentServer.events.single() as ScreenEvent.WebLinkEvent).url.endsWith("/img/highlights.png"))
        assertEquals("See the results", sheet.button.text.toString())

        // The results come back from the server with this account's vote counted and marked.
        sheet.button.performClick()
        idle()
        assertEquals(PollUtils.PollState.OPEN_SHOW_RESULTS_HAS_VOTED, sheet.viewModel.getState().pollState)
        // The fetched total is 1008, one more than the 1007 that the refused-vote test keeps from
        // before any vote from this account.
        assertEquals(1008, sheet.viewModel.getState().poll!!.votes)
        // Only the first option, the one this account voted for, is marked selected in the fetched
        // poll.
        assertEquals(listOf(true, false, false), sheet.viewModel.getState().poll!!.options!!.map { it.selected })
        await { sheet.options.size == 3 }
        val voteCount = sheet.optionRow(0).findViewById<TextView>(R.id.pollOptionVoteCount)
        assertEquals(View.VISIBLE, voteCount.visibility)
        // The first option's share of the votes is shown with one decimal place and a percent
        // sign.
        assertEquals("41.0%", voteCount.text.toString())
        assertEquals("Share the poll", sheet.button.text.toString())

        // Sharing posts the voted message with the app's name (App sets it at start); no share link, no deep link.
        sheet.button.performClick()
        // Sharing reaches the content server as its most recent event, a share-poll event for this
        // poll.
        val share = ContentServer.events.last() as ScreenEvent.SharePollEvent
        assertEquals("I voted in \"Goal of the month\" on Palace", share.shareMessage)
        assertEquals("poll-201", share.poll.pollId)
    }

    @Test
    fun aClosedPollShowsItsResultsInACarouselAndDoneDismisses() {
        val sheet = open("poll-202")

        assertEquals(PollUtils.PollState.CLOSED_SHOW_RESULTS_NOT_VOTED, sheet.viewModel.getState().pollState)
        val carousel = sheet.rows.filterIsInstance<PollAdapter.PollItem.CarouselItem>().single()
        // A closed poll shows its options as carousel items, named here, instead of option rows.
        assertEquals(listOf("Dara Quinlan", "Sam Ritchie"), carousel.items!!.map { it.label })
        assertEquals(listOf(1021 to 1787, 766 to 1787), carousel.items!!.map { it.votes to it.percentage })
        // A closed poll offers only Done on the button.
        assertEquals("Done", sheet.button.text.toString())

        sheet.button.performClick()
        idle()
        // Done dismisses the sheet: its dialog is cleared and it is no longer added.
        assertNull(sheet.dialog)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aRefusedVoteKeepsThePollAndRaisesTheErrorFlag() {
        // Two sheets on the same poll: the second vote of this account is refused by the server.
        val first = open("poll-201")
        val second = open("poll-201")
        // The first sheet picks the third option and votes, so this account has already voted
        // before the second sheet tries.
        first.optionRow(2).performClick()
        idle()
        await { first.options.lastOrNull()?.isSelected == true }
        first.button.performClick()
        idle()
        // The second sheet still holds the poll as it was loaded before that vote.
        second.optionRow(0).performClick()
        idle()
        await { second.options.firstOrNull()?.isSelected == true }

        second.button.performClick()
        idle()
        val state = second.viewModel.getState()
        // The refusal shows only as voteError. The state stays not voted, with the same total and
        // selection, and the button still reads Vote.
        assertNotNull(state.voteError)
        assertEquals(PollUtils.PollState.OPEN_SHOW_RESULTS_NOT_VOTED, state.pollState)
        assertEquals(1007, state.poll!!.votes)
        assertEquals("o-1", state.selectedOption)
        assertEquals("Vote", second.button.text.toString())
    }
}

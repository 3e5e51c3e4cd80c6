/*
 * Tests the team options page of the player poll in its three phases: before a vote, open after a
 * vote, and closed. Each phase shows the page with a different kind of data model and reads the
 * resulting rows. page() replaces the fragment in a plain activity, wires a callback that records
 * the value passed on a tap, and lays the list out by hand so its rows exist. Rows before a vote
 * and rows of an open poll report a tap through the callback; result rows of a closed poll must
 * not.
 */
package motm.poll

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.tallevel.fli.palace.R

@RunWith(RobolectricTestRunner::class)
class MotmOptionsFragmentTest {

    /**
     * One activity serves the whole test instance; each page() call replaces the fragment in its
     * content view.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * The callback sets it, and the test resets it to null between phases so a vote from an
     * earlier phase cannot satisfy a later check.
     */
    private var voted: Int? = null

    /** Shows one team page with [options] and returns its rows. */
    private fun page(options: List<PollDataModel>): List<OptionRowView> {
        val fragment = MotmOptionsFragment().apply {
            // bundleOf needs a concrete ArrayList here, because a plain List is not a type a
            // bundle can hold.
            arguments = bundleOf("ARG_OPTIONS" to ArrayList(options))
            callback = object : MotmOptionsFragment.OptionSelectCallback {
                override fun onOptionSelected(index: Int) { voted = index }
            }
        }
        // commitNow runs the transaction at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.single_team_options_list)
        list.measure(0, 0)
        // Without a measure and layout pass the RecyclerView creates no child views; 1080 by 1920
        // leaves room for every row.
        list.layout(0, 0, 1080, 1920)
        // Every child must be an OptionRowView, or the cast fails the test.
        return (0 until list.childCount).map { list.getChildAt(it) as OptionRowView }
    }

    /**
     * Both helpers read the row's cached views. A missing id fails on the cast or on the !!.
     */
    private fun OptionRowView.text(id: Int) = (findCachedView(id) as TextView).text.toString()
    private fun OptionRowView.shown(id: Int) = findCachedView(id)!!.visibility == View.VISIBLE

    @Test
    fun rowsShowThePlayersBeforeDuringAndAfterTheVoteAndOnlyOpenRowsVote() {
        ICNetwork.init(RuntimeEnvironment.getApplication())
        val image = "http://localhost:1/player.png"

        // Before voting: names, shirt number and position; a tap votes for the option.
        val before = page(listOf(
            PollPlayerDataModel("Eberechi", "Eze", image, "t31", "10", "Midfielder", 1010),
            PollPlayerDataModel("Marc", "Guehi", image, "t31", "6", "Defender", 1006)
        ))
        assertEquals(listOf("Eze", "Guehi"), before.map { it.text(R.id.last_name_pre_vote) })
        assertEquals("10", before[0].text(R.id.shirt_number))
        assertEquals("Defender", before[1].text(R.id.position))
        // A row before the vote shows the pre-vote group and hides the post-vote group.
        assertEquals(true, before[0].shown(R.id.pre_vote) && !before[0].shown(R.id.post_vote))
        before[1].performClick()
        // The callback receives the option's id, 1006, not the row position 1, even though its
        // parameter is called index.
        assertEquals(1006, voted)

        // While the poll is open after voting: each player's share and vote count, the pick highlighted.
        voted = null
        val during = page(listOf(
            PollHeaderDataModel("Eberechi", "Eze", image, "t31", 3, 60, isSelected = true, optionId = 1010),
            PollHeaderDataModel("Marc", "Guehi", image, "t31", 1, 20, isSelected = false, optionId = 1006)
        ))
        assertEquals("60%", during[0].text(R.id.vote_percentage_text))
        // One vote is singular and three are plural, so the label changes with the count.
        assertEquals(listOf("3 votes", "1 vote"), during.map { it.text(R.id.total_votes) })
        // The bar's progress equals the option's percentage, 60.
        assertEquals(60, (during[0].findCachedView(R.id.vote_percentage_bar) as ProgressBar).progress)
        assertEquals(true, during[0].shown(R.id.post_vote) && !during[0].shown(R.id.pre_vote))
        // Even after a vote, a row of an open poll still reports a tap, with that option's id,
        // 1010.
        during[0].performClick()
        assertEquals(1010, voted)

        // After the poll has closed: the results, and a tap does nothing.
        voted = null
        // A result row of a closed poll; its tap must leave voted null.
        val after = page(listOf(PollResultDataModel("Eberechi", "Eze", image, "t31", 5, 50, isSelected = false)))
        assertEquals("50%", after[0].text(R.id.vote_percentage_text))
        after[0].performClick()
        assertNull(voted)
    }
}

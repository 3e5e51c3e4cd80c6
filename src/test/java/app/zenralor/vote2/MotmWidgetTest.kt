/*
 * Hosts the MOTM fragment in a plain FragmentActivity with a match id and reads its views while
 * the local server serves the polls. waitFor idles the main looper and rechecks a condition, which
 * is how every network-backed step is awaited. The open-poll test follows the whole voting round
 * trip. The widget starts the options activity for a result, and the test builds that activity
 * from the same intent and recreates it as a rotation. It then picks a row, hands the result back
 * to the widget and resumes the widget to get the post-vote card.
 */
package app.zenralor.vote2

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.fs.motm.ui.options.MotmOptionsActivity
import motm.poll.OptionRowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.R

/** The MOTM widget of a match, fed by the local server's MOTM polls: before, during and after voting. */
@RunWith(RobolectricTestRunner::class)
class MotmWidgetTest {

    @Before
    fun setUp() {
        // Every test calls reset on the local server started on its default port before doing
        // anything else.
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
    }

    /**
     * Idles before each check, for up to 300 rounds of 20 ms (about six seconds), then fails with
     * the given description.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * commitNow makes the fragment's view exist by the time this returns, and the tag lets the
     * tests find the fragment again.
     */
    private fun widget(matchId: String) =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().also {
            val fragment = MotmFragment().apply { arguments = bundleOf("ARG_MATCH_ID" to matchId) }
            it.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, "motm").commitNow()
        }

    @Test
    fun anOpenPollCountsDownThenAVoteFromTheOptionsShowsTheUsersPickWithItsShare() {
        val controller = widget("2367004")
        val view = controller.get().supportFragmentManager.findFragmentByTag("motm")!!.requireView()

        waitFor("the countdown") { view.text(R.id.countdown_text).isNotEmpty() }
        assertTrue(view.shown(R.id.root) && view.shown(R.id.pre_vote_view) && !view.shown(R.id.post_vote_view))
        // The countdown text is also the assert message, so a mismatch shows what was actually
        // read.
        assertTrue(view.text(R.id.countdown_text), view.text(R.id.countdown_text).matches(Regex("Expires in 3 hours 5\\d minutes")))

        // Vote now opens the options; the voter picks a player on the home side.
        view.findViewById<View>(R.id.vote_now_button).performClick()
        val request = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(MotmOptionsActivity::class.java.name, request.intent.component!!.className)
        val optionsController = Robolectric.buildActivity(MotmOptionsActivity::class.java, request.intent).setup()
        lateinit var rows: List<OptionRowView>
        fun homeSideShown(): Boolean {
            val list = optionsController.get().findViewById<RecyclerView?>(R.id.single_team_options_list) ?: return false
            // Under Robolectric the list gets no real layout pass. It is therefore measured
            // unspecified and laid out at a fixed 1080 by 1920 so it creates its rows, and rows is
            // refilled on every call.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            rows = (0 until list.childCount).map { list.getChildAt(it) as OptionRowView }
            return rows.isNotEmpty()
        }
        waitFor("the home side's players", ::homeSideShown)
        assertEquals(listOf("Ben", "Dara", "Tomi"), rows.map { (it.findCachedView(R.id.first_name_pre_vote) as TextView).text.toString() }.sorted())
        // the screen is rotated before the pick: the restored pages still vote
        val options = optionsController.recreate().get()
        // After recreate, the earlier rows belong to the destroyed activity, so they are read
        // again. The spinner must also be gone before a row is clicked.
        waitFor("the poll reloaded after the rotation") { homeSideShown() && !options.window.decorView.shown(R.id.loading_spinner) }
        rows.first { (it.findCachedView(R.id.first_name_pre_vote) as TextView).text == "Tomi" }.performClick()
        // The options activity finishing is the test's sign that the vote was sent.
        waitFor("the vote to be sent") { options.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(options).resultCode)
        assertEquals(109, shadowOf(options).resultIntent.getIntExtra("EXTRA_MATCH_ID", -1))

        // Back on the widget: the user's pick with its share of the 369 votes (180 + this one of them for him).
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(options).resultIntent)
        // The widget is paused and resumed only after the result is delivered, and only then is
        // the post-vote card awaited.
        controller.pause().resume()
        waitFor("the post-vote card") { view.shown(R.id.post_vote_view) }
        val card = view.findViewById<View>(R.id.post_vote_view)
        assertEquals("Tomi", card.text(R.id.first_name))
        assertEquals("Adeyemi", card.text(R.id.last_name))
        // 181 of 369 votes is about 0.4905, shown rounded as 49%.
        assertEquals("49%", card.text(R.id.vote_percentage_text))
        assertEquals("181 votes", card.text(R.id.total_votes))
        assertTrue(card.shown(R.id.you_selected) && card.shown(R.id.edit_icon) && !card.shown(R.id.winner_icon))
        assertTrue(!view.shown(R.id.pre_vote_view))
    }

    @Test
    fun aClosedPollShowsItsWinner() {
        val controller = widget("2367001")
        val view = controller.get().supportFragmentManager.findFragmentByTag("motm")!!.requireView()

        waitFor("the winner") { view.shown(R.id.post_vote_view) }
        val card = view.findViewById<View>(R.id.post_vote_view)
        assertEquals("Man of the Match", card.text(R.id.winner_or_countdown_text))
        assertEquals("Dara", card.text(R.id.first_name))
        // 5120 of 8823 votes.
        assertEquals("58%", card.text(R.id.vote_percentage_text))
        // 5120 / 8823 is about 0.580, so 58%. The count shown is the winner's own votes, not the
        // poll's total.
        assertEquals("5120 votes", card.text(R.id.total_votes))
        assertTrue(card.shown(R.id.winner_icon) && !card.shown(R.id.you_selected))
    }
}

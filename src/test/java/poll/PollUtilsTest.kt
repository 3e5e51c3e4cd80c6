/*
 * Checks PollUtils against small poll fixtures. getPollState chooses a state from the poll's open,
 * close and results dates compared with the present, and from whether any option is selected.
 * buildPollSubtitle and formatDuration turn a state, a vote count and those dates into text from
 * the app's resources. Every fixture date is an offset in hours from one captured `now`, so each
 * case sits at least an hour away from any boundary.
 */
package poll

import org.robolectric.RuntimeEnvironment
import com.cysanix.bridge.core.domain.models.ContentBlock
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import poll.PollUtils.PollState

@RunWith(RobolectricTestRunner::class)
class PollUtilsTest {

    /**
     * Fixtures and subtitle calls share this one captured instant. getPollState takes no time
     * argument, so whole-hour offsets keep each date clearly on one side of the moment it compares
     * against.
     */
    private val now = LocalDateTime.now()
    /**
     * Each option carries one vote. A selected option is what getPollState treats as the user
     * having voted.
     */
    private fun option(id: String, selected: Boolean) = ContentBlock.PollOption(
        label = id, teamName = null, uiIndex = 0, imageUrl = null, postVoteMessage = null, votes = 1,
        videoId = null, videoType = null, id = id, selected = selected
    )
    /**
     * opens, closes and results are hours from now: negative is in the past and null means no
     * date. voted selects option "a".
     */
    private fun poll(opens: Long?, closes: Long?, results: Long? = null, voted: Boolean = false) = ContentBlock.PollBlock(
        id = "p", pollId = "p",
        validFrom = opens?.let { now.plusHours(it) }, validTo = closes?.let { now.plusHours(it) },
        resultsDate = results?.let { now.plusHours(it) },
        options = listOf(option("a", voted), option("b", false))
    )

    @Test
    fun pollStateFollowsTheDatesAndTheVote() {
        assertEquals(PollState.LOADING, PollUtils.getPollState(null))
        // A missing start date still gives a closed state, even with the close two hours away, and
        // results stay hidden.
        assertEquals(PollState.CLOSED_HIDE_RESULTS_NOT_VOTED, PollUtils.getPollState(poll(null, 2)))
        // A start one hour ahead keeps the poll pending, whatever the close date.
        assertEquals(PollState.PENDING, PollUtils.getPollState(poll(1, 2)))
        // Open: results show only from the results date on; without one they stay hidden.
        assertEquals(PollState.OPEN_HIDE_RESULTS_NOT_VOTED, PollUtils.getPollState(poll(-1, 2)))
        assertEquals(PollState.OPEN_SHOW_RESULTS_HAS_VOTED, PollUtils.getPollState(poll(-1, 2, results = -1, voted = true)))
        // A results date one hour ahead hides results even after the user has voted.
        assertEquals(PollState.OPEN_HIDE_RESULTS_HAS_VOTED, PollUtils.getPollState(poll(-1, 2, results = 1, voted = true)))
        // Closed: results show unless the results date is still ahead.
        assertEquals(PollState.CLOSED_SHOW_RESULTS_NOT_VOTED, PollUtils.getPollState(poll(-3, -1)))
        // The poll closed an hour ago, but results are five hours off, so they stay hidden.
        assertEquals(PollState.CLOSED_HIDE_RESULTS_HAS_VOTED, PollUtils.getPollState(poll(-3, -1, results = 5, voted = true)))
    }

    @Test
    fun subtitleCountsVotesAndTimeLeft() {
        val res = RuntimeEnvironment.getApplication().resources
        // The poll opened a day ago, so a subtitle only needs the close or results date ahead of
        // now.
        val opens = now.minusDays(1)
        // The extra minute keeps the remaining time above 50 hours while the test runs, so it
        // reads as 2 days 2 hours. A count of 12 takes the plural form, and a bullet joins the two
        // parts.
        assertEquals(
            "12 votes \u2022 Closes in 2 days 2 hours",
            PollUtils.buildPollSubtitle(res, PollState.OPEN_HIDE_RESULTS_NOT_VOTED, 12, opens, now.plusHours(50).plusMinutes(1), null)
        )
        // When results are hidden after closing, the countdown runs to the results date: 30
        // minutes 20 seconds shows as 30 minutes. A count of 1 takes the singular "vote".
        assertEquals(
            "1 vote \u2022 Results in 30 minutes",
            PollUtils.buildPollSubtitle(res, PollState.CLOSED_HIDE_RESULTS_HAS_VOTED, 1, opens, now, now.plusMinutes(30).plusSeconds(20))
        )
        // No votes and no dates: nothing to say.
        assertEquals("", PollUtils.buildPollSubtitle(res, PollState.PENDING, 0, null, null, null))
        // A null vote count leaves just the state's own word, with no bullet.
        assertEquals("Closed", PollUtils.buildPollSubtitle(res, PollState.CLOSED_SHOW_RESULTS_HAS_VOTED, null, opens, now, null))
        assertEquals("4 days", PollUtils.formatDuration(res, now.plusHours(100), now))
        // An end an hour in the past gives 0 minutes rather than a negative duration.
        assertEquals("0 minutes", PollUtils.formatDuration(res, now.minusHours(1), now))
    }
}

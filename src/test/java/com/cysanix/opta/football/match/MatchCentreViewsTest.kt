/*
 * Renders EventsView, CommentaryView and StatsView inside a plain activity. It checks their rows
 * and empty states against matches fetched through the match service from OptaBackend. m1 is a
 * finished match with five events, commentary and stats for both sides. m2 is a fixture with no
 * events and a home team without stats, so binding it after m1 checks that each view switches back
 * to its empty state. Each view is attached and laid out by show before data is set, and the main
 * looper is idled again so the RecyclerView builds its rows.
 */
package com.cysanix.opta.football.match

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.OptaBackend
import com.cysanix.opta.OptaJson
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.commentary.CommentaryView
import com.cysanix.opta.football.match.events.EventsView
import com.cysanix.opta.football.match.stats.StatsView
import com.cysanix.opta.football.match.stats.VsCircularStatView
import com.cysanix.opta.football.match.stats.VsStatView
import com.cysanix.opta.football.match.main.data.FootballMatchRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The match-centre widgets the app's match tabs bind (events, commentary, stats), fed from the match service. */
@RunWith(RobolectricTestRunner::class)
class MatchCentreViewsTest {
    /**
     * setup() takes the activity through create, start and resume, so views can be attached to it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var repository: FootballMatchRepository

    private val scorer = OptaJson.player("p9", "Jean", "Mateta", 14, "Forward")
    private val booked = OptaJson.player("p205", "Declan", "Rice", 41, "Midfielder")
    /**
     * Five events in time order from kick-off. The events view is expected to reverse them, so
     * Full Time is row 0 and Kick Off is row 4.
     */
    private val events = listOf(
        OptaJson.event("Kick Off", 0, null),
        OptaJson.event("Goal", 12, "t31", ""","goalDetails":{"player":$scorer,"type":"Goal"}"""),
        OptaJson.event("Yellow Card", 30, "t3", ""","bookingDetails":{"player":$booked,"sentOff":false}"""),
        OptaJson.event("Substitution", 63, "t31",
            ""","substitutionDetails":{"playerSubOn":${OptaJson.player("p112", "Eddie", "Nketiah", 9, "Substitute")},"playerSubOff":$scorer,"minute":63}"""),
        OptaJson.event("Full Time", 90, null)
    )

    @Before
    fun start() {
        // Stats are passed explicitly, so the null formation does not matter. Home has 6 corners,
        // 54.5 possession, 12 shots and 5 on target; away uses the defaults of 7 shots and 3 on
        // target.
        val home = OptaJson.team("t31", "Crystal Palace", 1, null, emptyList(), OptaJson.teamStats(6, 54.5f, "442", 12, 5))
        val away = OptaJson.team("t3", "Arsenal", 0, null, emptyList(), OptaJson.teamStats(2, 45.5f, "433"))
        OptaBackend.start { path, _ ->
            when (path) {
                "/opta/v1/matches/m1" -> OptaJson.data(OptaJson.match("m1", "result", home, away, events = events))
                "/opta/v1/matches/m2" -> OptaJson.data(OptaJson.match("m2", "fixture", OptaJson.team("t31", "Crystal Palace", null, null, emptyList()), away))
                "/opta/v1/matches/m1/commentary" -> """{"status":"ok","data":{"commentaryEntries":[""" +
                    """{"type":"goal","comment":"Mateta scores!","time":"12'","period":1},{"type":"comment","comment":"Kick off","time":null,"period":1}]}}"""
                else -> null
            }
        }
        ICNetwork.init(activity.application)
        repository = FootballMatchRepository(ICNetwork.getService(activity.getString(R.string.match_service_base_url),
            MatchService::class.java, ICOptaFootballLegacy.optaClient))
    }

    @After
    fun stop() = OptaBackend.stop()

    /**
     * blockingGet waits for the backend's answer on the test thread.
     */
    private fun match(id: String): Match = repository.getMatch(id).blockingGet().data

    private fun <T : View> show(view: T): T {
        // A fixed 1080x1920 size gives the RecyclerView room in layout to create its visible rows.
        activity.setContentView(view, FrameLayout.LayoutParams(1080, 1920))
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    /**
     * Throws for a position without a bound view holder, so rows are read only after the looper
     * has been idled.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun eventsShowTheLatestFirstWithTheClubColourBehindItsCrest() {
        val view = show(EventsView(activity))
        view.match = match("m1")

        shadowOf(Looper.getMainLooper()).idle()
        val list = view.findViewById<RecyclerView>(R.id.opta__recycler)
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals("Full Time", list.row(0).findViewById<TextView>(R.id.opta__event_type_tv).text)
        val sub = list.row(1)
        // Names show as first initial plus last name; for example, Eddie Nketiah becomes "E.
        // Nketiah".
        assertEquals("E. Nketiah", sub.findViewById<TextView>(R.id.opta__event_sub_on_tv).text)
        assertEquals("J. Mateta", sub.findViewById<TextView>(R.id.opta__event_sub_off_tv).text)
        assertEquals("D. Rice", list.row(2).findViewById<TextView>(R.id.opta__event_player_tv).text)
        // Row 2 is the yellow card for t3, the away side, so it gets the opponent colour resource.
        assertEquals(ContextCompat.getColor(activity, R.color.ic_opta_events_opponent_color),
            (list.row(2).findViewById<View>(R.id.opta__crest_layout).background as ColorDrawable).color)
        // Row 3 is the goal for t31, the home side, which is expected to carry exactly this colour
        // value.
        assertEquals(0xFF1B458F.toInt(), (list.row(3).findViewById<View>(R.id.opta__crest_layout).background as ColorDrawable).color)
        assertEquals(View.GONE, view.findViewById<View>(R.id.events_empty_state_view).visibility)

        view.match = match("m2")
        // m2 has an empty events list, so rebinding shows the empty state at once, without another
        // looper idle.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.events_empty_state_view).visibility)
    }

    @Test
    fun commentaryListsEntriesWithTypeIconsOrShowsTheEmptyState() {
        val view = show(CommentaryView(activity))
        view.commentary = repository.getMatchCommentary("m1").blockingGet().data.commentaryEntries

        shadowOf(Looper.getMainLooper()).idle()
        val list = view.findViewById<RecyclerView>(R.id.opta__recycler)
        assertEquals("Mateta scores!", list.row(0).findViewById<TextView>(R.id.opta_comment_comment).text)
        assertEquals("12'", list.row(0).findViewById<TextView>(R.id.opta__comment_time).text)
        assertEquals(true, list.row(0).findViewById<android.widget.ImageView>(R.id.opta__comment_icon).drawable != null)
        // The second entry has a null time, shown as "-", and type "comment", which gets no icon;
        // the goal entry has one.
        assertEquals("-", list.row(1).findViewById<TextView>(R.id.opta__comment_time).text)
        assertEquals(null, list.row(1).findViewById<android.widget.ImageView>(R.id.opta__comment_icon).drawable)

        view.commentary = emptyList()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.commentary_empty_state_view).visibility)
        // An empty list hides the recycler as well as showing the empty state.
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun statsShowBothSidesFiguresOrTheEmptyStateWithoutThem() {
        val view = show(StatsView(activity))
        view.match = match("m1")

        val corners = view.findViewById<VsStatView>(R.id.opta__stats_corners)
        assertEquals("6", corners.findViewById<TextView>(R.id.opta__stats_v_home_stat).text)
        assertEquals("2", corners.findViewById<TextView>(R.id.opta__stats_v_away_stat).text)
        assertEquals("Fouls", view.findViewById<View>(R.id.opta__stats_fouls).findViewById<TextView>(R.id.opta__stats_v_title).text)
        val possession = view.findViewById<VsCircularStatView>(R.id.opta__stats_possession)
        // Both shares round half up: 54.5 gives "55%" and 45.5 gives "46%".
        assertEquals("55%", possession.findViewById<TextView>(R.id.opta__stats_c_home_stat).text)
        assertEquals("46%", possession.findViewById<TextView>(R.id.opta__stats_c_away_stat).text)
        // Shots show as the total, then the on-target count in brackets: shotsOnGoal 12 and
        // shotsOnTarget 5 give "12 [5]".
        assertEquals("12 [5]", view.findViewById<View>(R.id.opta__stats_shots).findViewById<TextView>(R.id.opta__stats_c_home_stat).text)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.stats_normal_state).visibility)

        view.match = match("m2")
        // m2's home team has no teamStats, which is enough to swap the whole stats block for the
        // empty state even though the away side has stats.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.stats_empty_state_view).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.stats_normal_state).visibility)
    }
}

/*
 * Robolectric tests that build a Match, hand it to LineupsHost and check what the formation and
 * list screens draw. The first test gets its Match through FootballMatchRepository from
 * OptaBackend's local response, and the second builds it by hand. LineupsHost creates the
 * LineupsViewModel in onCreate, gives a FrameLayout as the child container, and swaps a screen in
 * with commitNow. Each test adds the host to the activity and shows a child, then idles the main
 * looper so posted work runs. It then reads views and the view model, and often switches sides
 * with onAwayClicked to check the screen follows. The last test calls LineupsPitchView.setup
 * directly for a list of formation codes.
 */
package com.cysanix.opta.football.match.lineup

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.OptaBackend
import com.cysanix.opta.OptaJson
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.lineup.data.LineupsRepository
import com.cysanix.opta.football.match.lineup.main.custom.pitch.LineupsPitchView
import com.cysanix.opta.football.match.lineup.main.custom.player.LineupsPlayerView
import com.cysanix.opta.football.match.lineup.main.detail.LineupsFormationFragment
import com.cysanix.opta.football.match.lineup.main.detail.LineupsListFragment
import com.cysanix.opta.football.match.lineup.main.master.LineupsViewModel
import com.cysanix.opta.football.match.lineup.main.master.LineupsViewModelFactory
import com.cysanix.opta.football.match.main.data.FootballMatchRepository
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Stands where LineupsFragment (not yet in the build) hosts the lineup screens: it owns the LineupsViewModel, made
 * by its factory as ICLineups does, and holds the formation or list screen as its child.
 */
class LineupsHost(private val match: Match) : Fragment() {
    /**
     * Set only in onCreate, so it can be read only after host() has committed the fragment;
     * earlier reads throw UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LineupsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so later get calls while it lives return the same instance.
        // Both schedulers handed to the factory are trampoline, so any work the view model
        // schedules on them runs on the calling thread instead of a pool, and the tests see
        // results after one looper idle.
        viewModel = ViewModelProvider(this, LineupsViewModelFactory(LineupsRepository(match), Schedulers.trampoline(),
            Schedulers.trampoline())).get(LineupsViewModel::class.java)
    }

    /**
     * Built in code, not inflated; its id must match the one show() replaces into, or the
     * transaction has no container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.opta__lineups_fragment_container }

    /**
     * commitNow runs the transaction before returning, so the child's view exists at once; replace
     * removes any child shown before.
     */
    fun show(child: Fragment) = childFragmentManager.beginTransaction().replace(R.id.opta__lineups_fragment_container, child).commitNow()
}

@RunWith(RobolectricTestRunner::class)
class LineupsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own created, started and resumed
     * activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * FootballMatchRepository in the first test asks ICNetwork for a service, which needs the
     * application set first.
     */
    @Before
    fun start() = ICNetwork.init(activity.application)

    /**
     * Pairs with the OptaBackend.start call in the first test.
     */
    @After
    fun stop() = OptaBackend.stop()

    /**
     * commitNow means onCreate and onCreateView have both run on return, so viewModel and the
     * container are ready for show().
     */
    private fun host(match: Match) = LineupsHost(match).also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * Three nested lookups: formation row, slot in that row, then the name label; a missing row or
     * slot throws instead of giving a mismatch.
     */
    private fun View.name(row: Int, slot: Int) =
        findViewById<View>(row).findViewById<View>(slot).findViewById<TextView>(R.id.opta__player_name_tv).text.toString()

    /**
     * Rows not laid out give null, which !! turns into a failure.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun formationScreenPutsBothElevensInTheirSlotsAndTheSelectedSidesSubsWithMinutes() {
        // Its statistics mark one substitution on and one goal, which drive the sub-off text and
        // goal icon in row 0; the unused sub has none.
        val sub = OptaJson.player("HS1", "F", "HS1", 20, "Substitute", """{"subsOn":1,"goals":1}""")
        val unused = OptaJson.player("HS2", "F", "HS2", 21, "Substitute")
        val awaySub = OptaJson.player("AS1", "F", "AS1", 30, "Substitute")
        // The starters named in the assertions, such as H1, H9 or A5, come from the "H" and "A"
        // squads; the listed substitutes are added to them.
        val home = OptaJson.team("t31", "Crystal Palace", 1, "442", OptaJson.squad("H", listOf(sub, unused)))
        val away = OptaJson.team("t3", "Arsenal", 0, "4321", OptaJson.squad("A", listOf(awaySub)))
        // Each extra fragment starts with a comma so it splices into the event object: a yellow
        // for H5 at 30', a sending off for A5 at 80', and HS1 on for H9 at 63'.
        val events = listOf(
            OptaJson.event("Yellow Card", 30, "t31", ""","bookingDetails":{"player":{"id":"H5"},"sentOff":false}"""),
            OptaJson.event("Red Card", 80, "t3", ""","bookingDetails":{"player":{"id":"A5"},"sentOff":true}"""),
            OptaJson.event("Substitution", 63, "t31", ""","substitutionDetails":{"playerSubOn":{"id":"HS1"},"playerSubOff":{"id":"H9","firstName":"F","lastName":"H9"},"minute":63}""")
        )
        // Only the match path has a body; any other request gets null.
        OptaBackend.start { path, _ -> if (path == "/opta/v1/matches/m1") OptaJson.data(OptaJson.match("m1", "result", home, away, events = events)) else null }
        // Going through the real repository and service means the feed's JSON is parsed as in the
        // app; blockingGet waits for it.
        val match = FootballMatchRepository(ICNetwork.getService(activity.getString(R.string.match_service_base_url),
            MatchService::class.java, ICOptaFootballLegacy.optaClient)).getMatch("m1").blockingGet().data

        val host = host(match)
        host.show(LineupsFormationFragment())
        // Lets observers and layout work posted to the main thread run before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        val pitch = host.requireView().findViewById<LineupsPitchView>(R.id.opta__pitch_view)
        // Children 1 and 2 of the pitch are the home and away formations.
        val homeFormation = pitch.getChildAt(1)
        val awayFormation = pitch.getChildAt(2)
        // 4-4-2 from the feed's order: right back (2nd listed) on the right, left back (3rd) on the left, the 9th up front
        assertEquals("F H1", homeFormation.name(R.id.goalkeeper_layout, R.id.player_c))
        assertEquals("F H3", homeFormation.name(R.id.defence_layout, R.id.player_l))
        assertEquals("F H2", homeFormation.name(R.id.defence_layout, R.id.player_r))
        assertEquals("F H9", homeFormation.name(R.id.attack_layout, R.id.player_l))
        // For 4-3-2-1 the 9th listed leads the line and the 4th sits in the centre of the first
        // midfield row.
        assertEquals("F A9", awayFormation.name(R.id.attack_layout, R.id.player_c))
        assertEquals("F A4", awayFormation.name(R.id.midfield_layout_0, R.id.player_c))
        // Home is selected at first; the away formation is INVISIBLE, not GONE, so it keeps its
        // place in the layout.
        assertEquals(View.VISIBLE, homeFormation.visibility)
        assertEquals(View.INVISIBLE, awayFormation.visibility)

        // bookings and sendings off from the events
        val booked = homeFormation.findViewById<View>(R.id.defence_layout).findViewById<LineupsPlayerView>(R.id.player_rc)
        // In 4-4-2 the 5th listed, H5, sits at right-centre back, so his yellow shows the booking
        // icon there.
        assertEquals(View.VISIBLE, booked.findViewById<View>(R.id.player__booking_event).visibility)
        // The red card carries sentOff true, so A5 ends with booked false and sentOff true.
        val sentOff = host.viewModel.getPlayers(false, true).first { it.id == "A5" }
        assertEquals(listOf(false, true), listOf(sentOff.booked, sentOff.sentOff))

        val subs = host.requireView().findViewById<RecyclerView>(R.id.opta__lineups_formation_rv)
        // Two home substitutes, HS1 and HS2; the away one is not listed while home is selected.
        assertEquals(2, subs.adapter!!.itemCount)
        // The player taken off and the event minute come from the substitution: H9 at 63 gives "F
        // H9 (63')".
        assertEquals("F H9 (63')", subs.row(0).findViewById<TextView>(R.id.sub_off_tv).text)
        assertEquals(View.GONE, subs.row(1).findViewById<TextView>(R.id.sub_off_tv).visibility)
        assertEquals(View.VISIBLE, subs.row(0).findViewById<View>(R.id.opta__player_goal_event).visibility)

        // Switching sides swaps the two formations' visibility and rebinds the list with the
        // single away sub.
        host.viewModel.onAwayClicked()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, awayFormation.visibility)
        assertEquals(View.INVISIBLE, homeFormation.visibility)
        assertEquals(1, subs.adapter!!.itemCount)
        // the away sub, drawn where the home scorer was, shows no goal
        assertEquals(View.GONE, subs.row(0).findViewById<View>(R.id.opta__player_goal_event).visibility)
    }

    @Test
    fun listScreenShowsTheSelectedSidesWholeSquad() {
        // Eleven starters H1 to H11 with matching shirt numbers, then one substitute; the away
        // team is given no players.
        val players = (1..11).map { Player(id = "H$it", firstName = "F", lastName = "H$it", shirtNumber = it) } +
            Player(id = "HS1", firstName = "F", lastName = "HS1", position = "Substitute")
        val match = Match("m1", 1, com.cysanix.opta.football.core.models.Team("t31", "Crystal Palace", null, null, players = players),
            com.cysanix.opta.football.core.models.Team("t3", "Arsenal", null, null), competitionId = 8, competitionName = null,
            status = "fixture", seasonId = 2024)
        val host = host(match)
        host.show(LineupsListFragment())
        shadowOf(Looper.getMainLooper()).idle()

        val list = host.requireView().findViewById<RecyclerView>(R.id.opta__recycler)
        // Starters and the substitute each get a row: 11 + 1 = 12.
        assertEquals(12, list.adapter!!.itemCount)
        assertEquals(View.GONE, host.requireView().findViewById<View>(R.id.opta__lineups_empty_state_view).visibility)
        // The LiveData holds the same players in the order given.
        assertEquals(players, host.viewModel.players.value)

        // No looper idle is needed here: the empty state and the empty list are checked straight
        // after the click.
        host.viewModel.onAwayClicked()
        assertEquals(View.VISIBLE, host.requireView().findViewById<View>(R.id.opta__lineups_empty_state_view).visibility)
        assertEquals(emptyList<Player>(), host.viewModel.players.value)
        // the home players are gone from the list
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun everyFormationPlacesEachOfItsElevenOnceAndTheBackThreesAlike() {
        // Eleven generic players P1 to P11 reused for every formation.
        val eleven = (1..11).map { Player(id = "P$it", firstName = "F", lastName = "P$it", shirtNumber = it) }
        // 23 codes, each set on a fresh pitch below.
        val formations = listOf("442", "352", "433", "41212", "451", "3142", "4231", "4411", "4312", "343", "343d", "3421",
            "3412", "532", "4321", "541", "4240", "4141", "4132", "3331", "3241", "4222", "3511")
        for (formation in formations) {
            // The pitch is never attached to a window; setup alone fills its player views.
            val pitch = LineupsPitchView(activity)
            pitch.setup(formation, eleven, null, emptyList())
            val shown = mutableListOf<String>()
            // Depth-first walk that records the name of each LineupsPlayerView it meets and does
            // not look inside them.
            fun collect(view: View) {
                if (view is LineupsPlayerView) shown += view.findViewById<TextView>(R.id.opta__player_name_tv).text.toString()
                else if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
            }
            // Child 1 holds the home formation, as in the first test.
            collect(pitch.getChildAt(1))
            // Sorting both sides ignores slot order, so this checks only that each of the eleven
            // appears exactly once; the code is the failure message.
            assertEquals(formation, eleven.map { it.formationName }.sorted(), shown.sorted())
            // every three at the back: the 5th listed in the centre, the 4th on the left, the 6th on the right
            if (formation.startsWith("3")) assertEquals(formation, listOf(eleven[4], eleven[3], eleven[5]).map { it.formationName },
                listOf(R.id.player_c, R.id.player_l, R.id.player_r).map { pitch.getChildAt(1).name(R.id.defence_layout, it) })
        }
    }
}

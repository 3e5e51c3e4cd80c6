/*
 * Robolectric tests for the standings table, fed by OptaBackend with two JSON tables built from
 * strings. Before each test the backend starts, then ICNetwork and ICStandings are set up with t31
 * as the app's team. The first test hosts a StandingFragment and checks row colours, the header
 * and click callbacks. The second opens StandingsLandscapeActivity on competition 8 and checks
 * that a click after recreation finishes with the team in the result. Data arrives asynchronously,
 * so both wait with OptaBackend.waitFor before reading rows.
 */
package com.cysanix.opta.footballstandings

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.OptaBackend
import com.cysanix.opta.footballstandings.ui.StandingFragment
import com.cysanix.opta.footballstandings.ui.StandingsLandscapeActivity
import com.cysanix.opta.footballstandings.ui.StandingsView
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StandingsTest {
    /**
     * goalsFor is 20 minus position against 10 conceded, so position 3 gives 17 - 10 = 7;
     * shortName is the first word of name, and a null startDay writes JSON null.
     */
    private fun team(id: String, name: String, position: Int, points: Int, startDay: Int?) =
        """{"position":$position,"played":10,"goalsFor":${20 - position},"goalsAgainst":10,"points":$points,"won":5,"drawn":0,""" +
            """"lost":5,"name":"$name","shortName":"${name.split(' ').first()}","teamId":"$id","positionStartDay":${startDay ?: "null"},""" +
            """"imageUrls":{"DEFAULT":"http://localhost:8790/img/$id.png","ON_DARK":null}}"""
    /**
     * Three qualifications tie t14, t6 and t20 to the first, second and third place colours; t31
     * has none.
     */
    private val premierLeague = """{"data":{"competition":{"qualifications":[""" +
        """{"type":"champions_league","teamId":"t14","reason":"league_position"},{"type":"europa_cup","teamId":"t6","reason":"league_position"},""" +
        """{"type":"relegation","teamId":"t20","reason":"league_position"}]},"groups":[{"teams":[""" +
        listOf(team("t14", "Liverpool", 1, 25, 1), team("t6", "Tottenham Hotspur", 2, 20, 3), team("t31", "Crystal Palace", 3, 15, 2),
            team("t20", "Southampton", 4, 3, null)).joinToString(",") + "]}]}}"
    /**
     * One team and null qualifications, so this table has no qualification places.
     */
    private val faCup = """{"data":{"competition":{"qualifications":null},"groups":[{"teams":[${team("t1", "Manchester United", 1, 3, null)}]}]}}"""

    @Before
    fun start() {
        // Competition 8 and competition 1 map to their bodies; other paths get null.
        OptaBackend.start { path, _ ->
            when (path) {
                "/opta/v1/tables/8" -> premierLeague
                "/opta/v1/tables/1" -> faCup
                else -> null
            }
        }
        ICNetwork.init(RuntimeEnvironment.getApplication())
        // t31 marks the app's team, which gets the highlight row and the header standing.
        ICStandings.init(RuntimeEnvironment.getApplication(), optaTeamId = "t31")
    }

    @After
    fun stop() = OptaBackend.stop()

    /**
     * Rows not yet bound give null, and !! fails the test.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView
    /**
     * Fails with a cast error if the row background is not a plain colour.
     */
    private fun View.background() = (background as ColorDrawable).color
    private fun color(id: Int) = ContextCompat.getColor(RuntimeEnvironment.getApplication(), id)

    /**
     * Depth-first search of the view tree for every StandingsView; a leaf that is not a group adds
     * nothing.
     */
    private fun tables(root: View): List<StandingsView> =
        if (root is StandingsView) listOf(root) else (root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { tables(group.getChildAt(it)) } }.orEmpty()

    @Test
    fun teamTableHighlightsTheAppsTeamColoursQualificationPlacesAndHeadsWithItsStanding() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val clicked = mutableListOf<Pair<String, String>>()
        // Each click is stored as a team id and competition id pair.
        val fragment = StandingFragment.newInstance("8", "t31", preview = false, showHeader = true,
            onTeamClicked = { team, competition -> clicked += team to competition }, showMovement = true)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.opta__recycler)
        val position = view.findViewById<TextView>(R.id.opta__current_position_tv)
        // Waits until the fourth row is bound and the header has text, since both fill after the
        // backend answers.
        OptaBackend.waitFor { list.findViewHolderForAdapterPosition(3) != null && position.text.isNotEmpty() }
        // t31 is at position 3 with 15 points, formatted as "3rd" and "15pts".
        assertEquals("3rd", position.text.toString())
        assertEquals("15pts", view.findViewById<TextView>(R.id.opta__current_points_tv).text.toString())

        // Rows follow position: t14 first colour, t6 second, t31 the app highlight, t20 third with
        // its matching text colour.
        assertEquals(color(R.color.opta__standing_position_color_one), list.row(0).background())
        assertEquals(color(R.color.opta__standing_text_color_one), list.row(0).findViewById<TextView>(R.id.opta__team_tv).currentTextColor)
        assertEquals(color(R.color.opta__standing_position_color_two), list.row(1).background())
        assertEquals(color(R.color.opta__standing_app_team_highlight_color), list.row(2).background())
        assertEquals(color(R.color.opta__standing_position_color_three), list.row(3).background())
        assertEquals(color(R.color.opta__standing_text_color_three), list.row(3).findViewById<TextView>(R.id.opta__points_tv).currentTextColor)
        // the app's own team goes by its short name; goal difference is worked out
        assertEquals("Crystal", list.row(2).findViewById<TextView>(R.id.opta__team_tv).text.toString())
        assertEquals("7", list.row(2).findViewById<TextView>(R.id.opta__goal_diff_tv).text.toString())

        // Row 1 is t6, so the callback gets t6 with the fragment's competition "8".
        list.row(1).performClick()
        assertEquals(listOf("t6" to "8"), clicked)
    }

    @Test
    fun landscapeTablesOpenOnTheTeamsCompetitionAndReturnTheClickedTeamAfterARotation() {
        val context = RuntimeEnvironment.getApplication()
        // Two competition ids with "8" selected, which is index 1 in that list.
        val intent = ICStandings.getLandscapeStandings(context, arrayListOf("1", "8"), "t31", "8")
        val controller = Robolectric.buildActivity(StandingsLandscapeActivity::class.java, intent).setup()

        val tabs = controller.get().findViewById<TabLayout>(R.id.tabLayout)
        // The table responses carry no competition names, so the tab titles do not come from them.
        assertEquals(listOf("Emirates FA Cup", "Premier League"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(1, tabs.selectedTabPosition)

        // rotated: one tables screen, which still hands the clicked team back
        val activity = controller.recreate().get()
        // After recreation exactly one fragment is in the manager.
        assertEquals(1, activity.supportFragmentManager.fragments.size)

        lateinit var table: RecyclerView
        // Keeps polling until a StandingsView for competition 8 has its first row bound, and keeps
        // its list.
        OptaBackend.waitFor {
            tables(activity.window.decorView).firstOrNull { it.competitionId == "8" }?.findViewById<RecyclerView>(R.id.opta__recycler)
                ?.takeIf { it.findViewHolderForAdapterPosition(0) != null }?.also { table = it } != null
        }
        // Row 0 is position 1, t14.
        table.row(0).performClick()

        // The click finishes the activity, sets the request code constant as the result code, and
        // puts team and competition ids in the result.
        assertTrue(activity.isFinishing)
        assertEquals(StandingsLandscapeActivity.STANDINGS_LANDSCAPE_ACTIVITY_REQUEST_CODE, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("t14", result.getStringExtra(StandingsLandscapeActivity.STANDINGS_LANDSCAPE_ACTIVITY_RESULT_TEAM_ID))
        assertEquals("8", result.getStringExtra(StandingsLandscapeActivity.STANDINGS_LANDSCAPE_ACTIVITY_RESULT_COMPETITION_ID))
    }
}

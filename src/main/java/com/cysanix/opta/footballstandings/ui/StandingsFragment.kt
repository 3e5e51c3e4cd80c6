/*
 * Pager of league tables for one team, with one tab per competition id. onCreate copies the ids,
 * the team and the movement flag from the arguments into fields. The tabs getter turns each id
 * into a Competition and a StandingFragment. setupPager then selects the team's competition and
 * attaches a page-view timer to the pager.
 */
package com.cysanix.opta.footballstandings.ui

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cysanix.opta.football.core.Competition
import com.cysanix.opta.footballstandings.R
import app.analytics.events.ArticleTrackingData
import app.tracking2.PageViewTimer
import app.tracking2.PagerPageListener
import app.tracking2.ViewAttachTracker

class StandingsFragment : PagerFragment() {

    /**
     * Set only in onCreate from the arguments. If the fragment has no arguments these stay unset
     * and reading tabs throws, so instances should come from newInstance.
     */
    lateinit var competitions: ArrayList<String>
    lateinit var optaId: String
    lateinit var teamCompetition: String

    var onTeamClicked: ((String, String) -> Unit)? = null
    var showMovement: Boolean = true

    companion object {
        private const val ARG_COMPETITIONS = "arg_competitions"
        private const val ARG_OPTA_ID = "arg_opta_id"
        private const val ARG_TEAM_COMPETITION = "arg_competition_id"
        private const val ARG_SHOW_MOVEMENT = "arg_show_movement"

        fun newInstance(
            competitions: ArrayList<String>,
            optaId: String,
            teamCompetition: String,
            onTeamClicked: ((String, String) -> Unit)?,
            showMovement: Boolean,
        ): StandingsFragment {
            val fragment = StandingsFragment()
            fragment.onTeamClicked = onTeamClicked
            val args = Bundle().apply {
                putStringArrayList(ARG_COMPETITIONS, competitions)
                putString(ARG_OPTA_ID, optaId)
                putString(ARG_TEAM_COMPETITION, teamCompetition)
                putBoolean(ARG_SHOW_MOVEMENT, showMovement)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            competitions = requireNotNull(it.getStringArrayList(ARG_COMPETITIONS))
            optaId = requireNotNull(it.getString(ARG_OPTA_ID))
            teamCompetition = requireNotNull(it.getString(ARG_TEAM_COMPETITION))
            showMovement = it.getBoolean(ARG_SHOW_MOVEMENT)
        }
    }

    /**
     * Computed on every read: each access resolves the ids again and creates new StandingFragment
     * instances. When fromId yields null, requireNotNull on fullName throws. For example,
     * competitions ["8", "10"] with teamCompetition "10" gives two tabs, and only the second shows
     * the team header.
     */
    override val tabs: Array<kotlin.Triple<String, String, androidx.fragment.app.Fragment>>
        get() {
            return competitions.map {
                Competition.fromId(it.toIntOrNull())
            }.map {
                Triple(
                    it?.id.toString(), requireNotNull(it?.fullName), StandingFragment.newInstance(
                        it?.id.toString(),
                        optaId,
                        false,
                        // Only the team's own competition shows the header
                        it?.id.toString() == teamCompetition,
                        onTeamClicked,
                        showMovement,
                    )
                )
            }.toTypedArray()
        }

    override val screenName: String
        get() = "Standings"

    override fun tabMode(): Int {
        return TabLayout.MODE_SCROLLABLE
    }

    override fun setupPager() {
        super.setupPager()

        // Select the team's competition, falling back to the first tab
        val tab =
            requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(competitions.indexOf(teamCompetition))
                ?: requireNotNull(requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0))
        // indexOf gives -1 when teamCompetition is not in the list, and getTabAt returns null for
        // -1, which triggers the fallback to tab 0. If the chosen tab is already selected,
        // select() reports only a reselection, which the base class ignores, so onTabSelected is
        // called directly to apply the selected style.
        tab.select()
        onTabSelected(tab)

        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // One timer shared by the page change and attach state listeners
        val pageViewTimer = PageViewTimer(
            tabs.map { ArticleTrackingData("League Tables", it.first, it.second) },
            activity,
            tab.position,
        )
        // This listener is added after the base class's own page listener. The timer starts at the
        // selected tab's position and has one tracking entry per tab, built from that tab's id and
        // title.
        viewPager.addOnPageChangeListener(PagerPageListener(pageViewTimer))
        viewPager.addOnAttachStateChangeListener(ViewAttachTracker(pageViewTimer))
    }

    override fun trackScreen() {

    }
}

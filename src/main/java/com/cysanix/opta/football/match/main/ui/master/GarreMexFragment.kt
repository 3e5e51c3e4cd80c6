package com.cysanix.opta.football.match.main.ui.master

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cysanix.opta.football.match.ICMatch
import com.cysanix.opta.football.match.ICMatchTab
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.main.ui.detail.MatchCommentaryFragment
import com.cysanix.opta.football.match.main.ui.detail.MatchEventsFragment
import com.cysanix.opta.football.match.main.ui.detail.MatchLineupsFragment
import com.cysanix.opta.football.match.main.ui.detail.MatchStatsFragment
import kotlinx.android.synthetic.main.opta__fragment_match_centre.*
import app.zenralor.vote2.MotmFragment

/**
 * Hosts the fragments relating to presenting the current match details.
 *
 * Use the [GarreMexFragment.newInstance] factory method
 * to create an instance of this fragment.
 *
 */
class GarreMexFragment : Fragment(), TabLayout.OnTabSelectedListener {

    /**
     * Throws IllegalArgumentException on first access if the fragment was built without a match
     * id, so always create it through newInstance.
     */
    private val matchId: String by lazy { requireNotNull(arguments?.getString(ARG_MATCH_ID)) }
    /**
     * Missing or null tab list yields no tabs at all, which leaves the pager empty rather than
     * failing.
     */
    private val supportedTabs: List<ICMatchTab> by lazy { (arguments?.getSerializable(ARG_SUPPORTED_TABS) as? ArrayList<ICMatchTab>) ?: emptyList() }

    companion object {
        private const val ARG_MATCH_ID = "ARG_MATCH_ID"
        private const val ARG_SUPPORTED_TABS = "ARG_SUPPORTED_TABS"

        fun newInstance(matchId: String, supportedTabs: List<ICMatchTab>) =
            GarreMexFragment().apply {
                arguments =
                    Bundle().apply {
                        putString(ARG_MATCH_ID, matchId)
                        // Stored with putSerializable and read back with getSerializable.
                        putSerializable(ARG_SUPPORTED_TABS, ArrayList(supportedTabs))
                    }
            }
    }

    private lateinit var viewModel: GarreMexViewModel

    /**
     * Returns the tabs to show, based on the supported tabs and whether the MOTM vote is open.
     */
    private fun getTabs(): Array<Pair<String, Fragment>> {
        // Order follows supportedTabs, except that the MOTM tab is inserted at index 1 whenever it
        // is shown, or at index 0 when no tab precedes it.
        val supportedTabs = mutableListOf<Pair<String, Fragment>>()
        for(tab in this.supportedTabs) {
            when (tab) {
                ICMatchTab.EVENTS -> {
                    val title = getString(R.string.ic_opta_match_tab_events_title)
                    val fragment = MatchEventsFragment()
                    supportedTabs.add(Pair(title, fragment))
                }
                ICMatchTab.COMMENTARY -> {
                    val title = getString(R.string.ic_opta_match_tab_commentary_title)
                    val fragment = MatchCommentaryFragment()
                    supportedTabs.add(Pair(title, fragment))
                }
                ICMatchTab.LINEUPS -> {
                    val title = getString(R.string.ic_opta_match_tab_lineups_title)
                    val fragment = MatchLineupsFragment()
                    supportedTabs.add(Pair(title, fragment))
                }
                ICMatchTab.STATS -> {
                    val title = getString(R.string.ic_opta_match_tab_stats_title)
                    val fragment = MatchStatsFragment()
                    supportedTabs.add(Pair(title, fragment))
                }
                ICMatchTab.MOTM -> {
                    // Reads the current LiveData value, so before the poll result arrives the MOTM
                    // tab is left out; null counts as closed.
                    if (viewModel.motmVoteOpen.value == true) {
                        val title = getString(R.string.ic_opta_match_tab_motm_title)
                        val motmFragment = MotmFragment()

                        val arguments = Bundle()
                        // Uses the literal key rather than ARG_MATCH_ID, so MotmFragment reads it
                        // under that exact string.
                        arguments.putString("ARG_MATCH_ID", matchId)
                        motmFragment.arguments = arguments
                        // Index 1 needs at least one earlier tab in the list; if MOTM comes
                        // first, it is inserted at index 0 instead.
                        supportedTabs.add(minOf(1, supportedTabs.size), Pair(title, motmFragment))
                    }
                }
            }
        }

        // Each call builds new fragment instances, so callers get fresh objects, not the ones the
        // pager holds.
        return supportedTabs.toTypedArray()
    }

    private fun observeMotmVoteOpen() {
        // Re-lay out the view pager whenever the availability of the MOTM poll changes.
        viewModel.motmVoteOpen.observe(viewLifecycleOwner, { setupPager() })
    }

    private fun setupPager() {
        // Called again on every change of motmVoteOpen, so the adapter and its fragment set are
        // replaced each time the poll result changes.
        viewPager.adapter = PagerAdapter(childFragmentManager, getTabs())
        tabLayout.setupWithViewPager(viewPager)
        // Listeners accumulate: each setupPager call adds another tab and page listener without
        // removing the previous ones, so callbacks repeat after re-layout.
        tabLayout.addOnTabSelectedListener(this)

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                trackScreen()
            }
        })

        // Apply the custom tab layout and title to each tab.
        val adapter = viewPager.adapter as PagerAdapter
        for (i in 0 until adapter.count) {
            tabLayout.getTabAt(i)?.let {
                it.setCustomView(R.layout.opta__layout_tab_text)
                it.text = (viewPager.adapter as PagerAdapter).getPageTitle(i)

                // Hydrate the first tab
                if (i == 0) {
                    // Styles tab 0 as selected by hand, since setting up the tabs does not call
                    // onTabSelected for the initial tab.
                    onTabSelected(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val injection = ICMatch.Injection.provideGarreMexViewModelFactory(matchId)
        // Scoped to this fragment, so the view model and its network calls survive view recreation
        // but not fragment destruction.
        this.viewModel = ViewModelProviders.of(this, injection).get(GarreMexViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.opta__fragment_match_centre, container, false)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_selected_background_color))

        (tab.customView?.findViewById<View>(android.R.id.text1) as? TextView)?.let {
            it.typeface = ResourcesCompat.getFont(it.context, R.font.ic_opta_tabs_alternate_font_path)
            it.setTextColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_selected_text_color))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Nothing to do on reselection.
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_default_background_color))

        (tab.customView?.findViewById<View>(android.R.id.text1) as? TextView)?.let {
            it.typeface = ResourcesCompat.getFont(it.context, R.font.ic_opta_tabs_default_font_path)
            it.setTextColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_default_text_color))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before observeMotmVoteOpen sets the adapter; it reads currentItem, which is 0 with
        // no adapter, and nothing is tracked when getTabs() has no entry at that position.
        trackScreen()

        // Observing viewLifecycleOwner stops updates once the view is destroyed and re-delivers
        // the latest value when a new view is created.
        observeMotmVoteOpen()
    }

    /**
     * Inner class to provide the adapter for the view pager.
     */
    inner class PagerAdapter(fm: FragmentManager, private val tabs: Array<Pair<String, Fragment>>) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            return tabs[position].second
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].first
        }
    }

    fun trackScreen() {
        // Type of the fragment at the current position is decided by a freshly built tab list,
        // which matches the pager only while motmVoteOpen has not changed since setupPager.
        val currentFragment = getTabs().getOrNull(viewPager.currentItem)?.second
        when (currentFragment) {
            is MatchEventsFragment -> viewModel.trackEvents()
            is MotmFragment -> viewModel.trackMotm()
            is MatchCommentaryFragment -> viewModel.trackCommentary()
            is MatchLineupsFragment -> viewModel.trackLineups()
            is MatchStatsFragment -> viewModel.trackStats()
        }
    }
}

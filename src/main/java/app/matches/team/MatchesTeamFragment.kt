/*
 * Shows one team's matches as a swipeable pager with a tab strip for fixtures, results and the
 * league table. onCreate puts the three tabs into the view model. onViewCreated observes that
 * state, builds the pager adapter, picks the opening page from the tab argument, registers
 * analytics for each page and links the tab strip through TabConfigurator. The team id,
 * competition id and opening tab come from the arguments that newInstance sets, and reading any of
 * them throws when it is absent.
 */
package app.matches.team

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.incrowd.icutils.utils.ui.viewBinding
import com.cysanix.opta.footballstandings.ui.StandingFragment
import app.analytics.events.ArticleTrackingData
import app.events.AnalyticsTracker
import app.events.MatchStatuses
import fixtures.FixturesFragment
import app.util2.observeNotNull
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentMatchesTeamBinding

class MatchesTeamFragment : Fragment() {
    /**
     * Both this and viewModelFactory are filled by the injection in onAttach, so nothing may read
     * them before that runs.
     */
    internal lateinit var tracker: AnalyticsTracker

    lateinit var viewModelFactory: ViewModelProvider.Factory
    private var binding: FragmentMatchesTeamBinding by viewBinding(FragmentMatchesTeamBinding::bind)
    private val viewModel: MatchesTeamViewModel by viewModels { viewModelFactory }

    /**
     * The safe cast turns a missing or wrongly typed argument into null, and requireNotNull then
     * throws on it.
     */
    private val tabDestination by lazy {
        requireNotNull(arguments?.getSerializable(TAB_DESTINATION_KEY) as? MatchesTab)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills tracker and viewModelFactory from the application's component
        (requireActivity().application as App).appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Replaces the tab list on every onCreate, recreation included, in the FIXTURES, RESULTS,
        // TABLE order that the position mapping below relies on. The initial ViewState keeps the
        // value non-null here.
        viewModel.mutableTabsState.value = requireNotNull(viewModel.tabs.value).copy(
            tabs = listOf(
                TeamTab.FIXTURES,
                TeamTab.RESULTS,
                TeamTab.TABLE
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without a parent and binds by hand, storing the result in the binding property
        // that later steps read.
        val layout: View = inflater.inflate(
            R.layout.fragment_matches_team,
            null,
            false,
        )
        binding = FragmentMatchesTeamBinding.bind(layout)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs again for each new state, rebuilding the adapter and tab mediator from scratch for
        // the current list.
        viewModel.tabs.observeNotNull(viewLifecycleOwner) { state ->
            val tabs = state.tabs
            val teamId = requireNotNull(arguments?.getString(TEAM_ID_KEY))
            val compId = requireNotNull(arguments?.getString(COMP_ID_KEY))

            val pagerAdapter = MatchesTeamFragment.TabsPagerAdapter(
                tabs = tabs,
                teamId = teamId,
                compId = compId,
                fragment = this
            )
            // The index assumes the tabs come in FIXTURES, RESULTS, TABLE order, so RESULTS opens
            // page 1. Passing false jumps there without a scroll animation.
            val tabPosition = when (tabDestination) {
                MatchesTab.FIXTURES -> 0
                MatchesTab.RESULTS -> 1
                MatchesTab.TABLES -> 2
            }

            binding.viewPager.apply {
                adapter = pagerAdapter
                // A limit equal to the page count keeps every created page fragment alive.
                offscreenPageLimit = tabs.size
                setCurrentItem(tabPosition, false)
            }

            if (tabs.isNotEmpty()) {
                // Only these four ids get a team name for tracking; any other id sends null.
                val teamName = when (teamId) {
                    "t31" -> "Men"
                    "t7137" -> "U23s"
                    "t7142" -> "U18s"
                    "t9739" -> "Women"
                    else -> null
                }
                // Builds one tracking entry per tab in pager order, so entry i describes page i.
                // For example, page 2 becomes Matches, the team name, Table.
                val data = tabs.map {
                    val title = when (it) {
                        TeamTab.FIXTURES -> FIXTURES
                        TeamTab.RESULTS -> RESULTS
                        TeamTab.TABLE -> TABLE
                    }
                    ArticleTrackingData(MATCHES, teamName, title)
                }
                tracker.trackPagerScreens(data, binding.viewPager, this)
            }

            // Attached only after the adapter is set, because the mediator needs the adapter to
            // build its tabs.
            TabLayoutMediator(
                binding.matchesTab, binding.viewPager, MatchesTeamFragment.TabConfigurator(
                    this,
                    pagerAdapter,
                )
            ).attach()
        }
    }

    class TabConfigurator(
        private val owner: Fragment,
        private val pagerAdapter: TabsPagerAdapter,
    ) : TabLayoutMediator.TabConfigurationStrategy {
        /**
         * Sets the title only when getTabText returns one and leaves the tab text unchanged
         * otherwise.
         */
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            val tabItem = pagerAdapter.getItem(position)
            pagerAdapter.getTabText(owner, tabItem)?.let { tab.text = it }
        }
    }

    /**
     * Creates a fragment for each position in tabs. Fixtures and results use the same fragment
     * type and differ only in the match statuses they request.
     */
    class TabsPagerAdapter(
        private val tabs: List<TeamTab>,
        private val teamId: String,
        private val compId: String,
        fragment: Fragment
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = tabs.size

        override fun createFragment(position: Int): Fragment {
            val tabItem = getItem(position)
            return when (tabItem) {
                TeamTab.FIXTURES -> {
                    FixturesFragment.newInstance(
                        teamId = teamId,
                        statuses = MatchStatuses.statuses,
                    )
                }

                TeamTab.RESULTS -> {
                    FixturesFragment.newInstance(
                        teamId = teamId,
                        statuses = listOf("result"),
                    )
                }

                TeamTab.TABLE -> {
                    // The competition and team ids come first, followed by fixed flag values.
                    StandingFragment.newInstance(
                        compId,
                        teamId,
                        false,
                        false,
                        null,
                        false,
                    )
                }
            }
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list.
         */
        fun getItem(position: Int): TeamTab = tabs[position]

        /**
         * Returns the same constants used for tracking, so the tab text and the tracked screen
         * names match.
         */
        fun getTabText(owner: Fragment, tab: TeamTab): String? = when (tab) {
            TeamTab.FIXTURES -> FIXTURES
            TeamTab.RESULTS -> RESULTS
            TeamTab.TABLE -> TABLE
        }
    }

    companion object {
        const val TAB_DESTINATION_KEY = "TAB_DESTINATION_KEY"
        const val TEAM_ID_KEY = "TEAM_ID_KEY"
        const val COMP_ID_KEY = "COMP_ID_KEY"

        private const val MATCHES = "Matches"
        private const val FIXTURES = "Fixtures"
        private const val RESULTS = "Results"
        private const val TABLE = "Table"

        /** One team's page: its fixtures, results and table, opening on [tab]. */
        fun newInstance(teamId: String, compId: String, tab: MatchesTab) = MatchesTeamFragment().apply {
            // MatchesTab is an enum and therefore Serializable, which lets tabDestination read it
            // back with getSerializable.
            arguments = androidx.core.os.bundleOf(TEAM_ID_KEY to teamId, COMP_ID_KEY to compId, TAB_DESTINATION_KEY to tab)
        }
    }
}

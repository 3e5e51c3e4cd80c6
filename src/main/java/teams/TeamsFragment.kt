/*
 * Shows a tabbed pager with one squad page per team. onAttach takes the tracker and view model
 * factory from the application component. onCreate seeds the view model with a fixed list of four
 * teams whose competition ids come from remote config. onViewCreated turns each state emission
 * into a pager adapter, screen tracking data and tab wiring. TeamsPagerAdapter builds a
 * SquadFragment for each team and passes it that team's ids as arguments.
 */
package teams

import app.account.TeamsViewModel
import app.account.TeamsViewModel.ViewState as TeamsViewState
import app.analytics.events.ArticleTrackingData
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.incrowd.icutils.utils.ui.viewBinding
import app.events.AnalyticsTracker
import androidx.core.os.bundleOf
import javax.inject.Inject
import matches.TeamTabConfigurationStrategy
import app.bridge.model.TeamInfo
import app.squad.SquadFragment
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import app.ui.binding.FragmentTeamsBinding
import app.util2.TextResource
import app.util2.observeNotNull

class TeamsFragment : Fragment() {

    @Inject
    lateinit var tracker: AnalyticsTracker

    private var binding by viewBinding(FragmentTeamsBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by viewModels<TeamsViewModel> { viewModelFactory }

    /**
     * Both fields must be set here, before onCreate first reads viewModel, because the lazy
     * viewModels delegate calls the factory lambda on first access.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = (requireActivity().application as App).appComponent
        tracker = appComponent.broadcasterConfig.get()
        viewModelFactory = appComponent.viewModelFactory.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The team list is fixed in code, while each competition id is read from remote config at
        // the moment the fragment is created.
        viewModel.updateState {
            TeamsViewState(
                teams = listOf(
                    TeamInfo(
                        name = TextResource(R.string.matches_team_men),
                        teamId = "t31",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("mens_team_comp_id"),
                    ),
                    TeamInfo(
                        name = TextResource(R.string.matches_team_u23),
                        teamId = "t7137",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("u23_team_comp_id"),
                    ),
                    TeamInfo(
                        name = TextResource(R.string.matches_team_u18),
                        teamId = "t7142",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("u18_team_comp_id"),
                    ),
                    TeamInfo(
                        name = TextResource(R.string.matches_team_women),
                        teamId = "t9739",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("womens_team_comp_id"),
                    ),
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with no parent and without attaching, because the fragment manager attaches the
        // returned root view itself.
        val teamsBinding = FragmentTeamsBinding.bind(inflater.inflate(R.layout.fragment_teams, null, false))
        binding = teamsBinding
        return teamsBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each non-null state emission while the view lifecycle is active, and rebuilds
        // the adapter, tracking list and tab mediator every time.
        viewModel.state.observeNotNull(viewLifecycleOwner) { state ->
            val pagesAdapter = TeamsPagerAdapter(
                tabs = state.teams,
                fragment = this,
            )

            binding.viewPager.apply {
                adapter = pagesAdapter
                // Keeps every team page alive off screen, so four teams give a limit of four.
                offscreenPageLimit = state.teams.size
            }.also {
                if (state.teams.isNotEmpty()) {
                    val screenTrackDataList = state.teams.map {
                        // Maps each known team id to its screen name. Any other id yields null,
                        // which orEmpty turns into an empty name, so the tracking list keeps the
                        // same length and order as the pages.
                        val screenName = when (it.teamId) {
                            "t31" -> "Men"
                            "t9739" -> "Women"
                            "t7137" -> "U23s"
                            "t7142" -> "U18s"
                            else -> null
                        }
                        ArticleTrackingData(
                            pageTitle = "Teams",
                            name = screenName.orEmpty(),
                        )
                    }
                    // The pager is passed along with the list, whose entries line up by index with
                    // its pages.
                    tracker.trackPagerScreens(screenTrackDataList, it, this@TeamsFragment)
                }
            }

            val pagerMediator = TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager,
                TeamTabConfigurationStrategy(pagesAdapter, this@TeamsFragment),
            )
            // Once attached, the mediator creates one tab per adapter item and lets
            // TeamTabConfigurationStrategy set each tab up.
            pagerMediator.attach()
        }
    }

    companion object

    /**
     * Creates one page per TeamInfo in tabs, in list order.
     */
    class TeamsPagerAdapter(
        val tabs: List<TeamInfo>,
        fragment: Fragment,
    ) : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            // The pager only asks for positions below getItemCount, so indexing tabs stays in
            // range.
            val teamId = tabs[position].teamId
            val compId = tabs[position].competitionId

            return SquadFragment().apply {
                // SquadFragment receives the team id under TEAM_ID_KEY and the competition id
                // under COMP_ID_KEY.
                arguments = bundleOf(
                    "TEAM_ID_KEY" to teamId,
                    "COMP_ID_KEY" to compId
                )
            }
        }

        override fun getItemCount(): Int = tabs.size
    }
}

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
import app.account.PcbViewModel
import app.di2.AppComponent
import app.bridge.model.TeamInfo
import app.bridge.model.TeamSlot
import app.matches.all.MatchesAllFragment
import androidx.core.os.bundleOf
import app.util2.TextResource
import app.util2.observeNotNull
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import java.time.LocalDate
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentMatchesBinding

class MatchesFragment : Fragment() {

    private val bindingDelegate = FragmentViewBindingDelegate(this, MatchesBindingFactory)
    private var binding: FragmentMatchesBinding by bindingDelegate

    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val sectionsViewModel: SectionsViewModel by viewModels { viewModelFactory }

    private val tabsViewModel: PcbViewModel by viewModels { viewModelFactory }


    /**
     * Read on first use. A missing or non-MatchesTab argument throws, so create this fragment
     * through newInstance.
     */
    private val startingTab: MatchesTab by lazy {
        (arguments?.getSerializable(TAB_DESTINATION_KEY) as? MatchesTab)
            ?: throw IllegalArgumentException("Required value was null.")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before any view model is touched. Both view models are built lazily from
        // viewModelFactory, and onAttach precedes onCreate.
        val component = (requireActivity().application as App).component as AppComponent
        component.broadcasterConfig.get()
        viewModelFactory = component.viewModelFactory.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the sections LiveData holds no value yet.
        requireNotNull(sectionsViewModel.sections.value)
        // List order is pager order, and only index 0 receives the starting destination. The
        // trailing Empty slot becomes the all-matches page. This gives five pages in all.
        sectionsViewModel.sectionsState.value = SectionsViewState(
            sections = listOf(
                TeamSlot.Team2(
                    TeamInfo(
                        displayName = TextResource(R.string.matches_team_men),
                        teamId = "t31",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("mens_team_comp_id")
                    )
                ),
                TeamSlot.Team2(
                    TeamInfo(
                        displayName = TextResource(R.string.matches_team_u23),
                        teamId = "t7137",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("u23_team_comp_id")
                    )
                ),
                TeamSlot.Team2(
                    TeamInfo(
                        displayName = TextResource(R.string.matches_team_u18),
                        teamId = "t7142",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("u18_team_comp_id")
                    )
                ),
                TeamSlot.Team2(
                    TeamInfo(
                        displayName = TextResource(R.string.matches_team_women),
                        teamId = "t9739",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("womens_team_comp_id")
                    )
                ),
                TeamSlot.Empty
            )
        )
        tabsViewModel.loadPcb("Matches")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent. The fragment framework attaches the returned root itself.
        val inflated = FragmentMatchesBinding.bind(inflater.inflate(R.layout.fragment_matches, null, false))
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission installs a new adapter, which recreates the pages. Two pages on each side
        // of the current one stay alive.
        sectionsViewModel.sections.observeNotNull(viewLifecycleOwner) {
            binding.viewPagerTabs.apply {
                offscreenPageLimit = 2
                adapter = TabsAdapter(it.sections, startingTab, this@MatchesFragment)
            }
        }
        tabsViewModel.pcb.observeNotNull(viewLifecycleOwner) {
            if (startingTab == MatchesTab.RESULTS) {
                // The first entry dated today by the device clock, or -1 when none matches. The
                // pager is moved without animation.
                val todayIndex = it.data.indexOfFirst { it.date.value == LocalDate.now() }
                binding.viewPagerTabs.setCurrentItem(todayIndex, false)
            }
        }
    }

    class TabsAdapter(
        val tabs: List<TeamSlot>,
        val startingTabDestination: MatchesTab,
        fragment: Fragment,
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount() = tabs.size

        /**
         * An Empty slot shows all matches. A team slot shows that team's page, built from its team
         * and competition ids.
         */
        override fun createFragment(position: Int): Fragment {
            return when (val t = tabs[position]) {
                is TeamSlot.Empty -> MatchesAllFragment.newInstance()
                is TeamSlot.Team2 -> {
                    // Only the first tab opens at the requested destination
                    val tab2 = if (position == 0) startingTabDestination else MatchesTab.FIXTURES
                    MatchesTeamFragment.newInstance(t.teamInfo.teamId, t.teamInfo.competitionId, tab2)
                }
            }
        }
    }

    companion object {
        private const val TAB_DESTINATION_KEY = "TAB_DESTINATION_KEY"

        /**
         * This is the only place the tab argument that startingTab requires gets set.
         */
        fun newInstance(tab: MatchesTab) =
            MatchesFragment().apply {
                arguments = bundleOf(TAB_DESTINATION_KEY to tab)
            }
    }
}

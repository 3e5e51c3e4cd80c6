/*
 * Hosts the matches screen: a pager of team tabs plus a PCB block. On attach it takes the
 * view-model factory from the app component; on create it sets SectionsViewModel's state to four
 * team slots, whose competition ids come from Firebase Remote Config, followed by an empty
 * all-matches slot, and asks PcbViewModel to load the "Matches" block. Once the view exists,
 * observers on the sections and the PCB block build the pager and bind the block. The starting tab
 * comes from the arguments written by newInstance.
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
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentMatchesBinding

class MatchesFragment : Fragment() {

    /**
     * binding is read and written through this delegate; onCreateView assigns it before any
     * observer can use it.
     */
    private val bindingDelegate = FragmentViewBindingDelegate(this, MatchesBindingFactory)
    internal var binding: FragmentMatchesBinding by bindingDelegate

    /**
     * Set in onAttach, which runs before onCreate first reads either view model through these lazy
     * factories.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val sectionsViewModel: SectionsViewModel by viewModels { viewModelFactory }

    private val tabsViewModel: PcbViewModel by viewModels { viewModelFactory }


    /**
     * Read once, on first use; throws IllegalArgumentException when the fragment was not built by
     * newInstance or the argument is not a MatchesTab.
     */
    internal val startingTab: MatchesTab by lazy {
        (arguments?.getSerializable(TAB_DESTINATION_KEY) as? MatchesTab)
            ?: throw IllegalArgumentException("Required value was null.")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = (requireActivity().application as App).component as AppComponent
        component.broadcasterConfig.get()
        viewModelFactory = component.viewModelFactory.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalArgumentException if sections has no value yet, before the new state is
        // set.
        requireNotNull(sectionsViewModel.sections.value)
        // List order is tab order: men, under-23, under-18, women, then the Empty slot that
        // becomes the all-matches page.
        sectionsViewModel.sectionsState.value = SectionsViewModel.ViewState(
            sections = listOf(
                TeamSlot.Team(
                    TeamInfo(
                        name = TextResource(R.string.matches_team_men),
                        teamId = "t31",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("mens_team_comp_id")
                    )
                ),
                TeamSlot.Team(
                    TeamInfo(
                        name = TextResource(R.string.matches_team_u23),
                        teamId = "t7137",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("u23_team_comp_id")
                    )
                ),
                TeamSlot.Team(
                    TeamInfo(
                        name = TextResource(R.string.matches_team_u18),
                        teamId = "t7142",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("u18_team_comp_id")
                    )
                ),
                TeamSlot.Team(
                    TeamInfo(
                        name = TextResource(R.string.matches_team_women),
                        teamId = "t9739",
                        competitionId = FirebaseRemoteConfig.getInstance().getString("womens_team_comp_id")
                    )
                ),
                TeamSlot.Empty
            )
        )
        // "Matches" is the key of the PCB block this screen asks for.
        tabsViewModel.loadPcb("Matches")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With a null parent, the root's XML layout params are not applied.
        val inflated = FragmentMatchesBinding.bind(inflater.inflate(R.layout.fragment_matches, null, false))
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission installs a new adapter, which recreates the pages, and titles the tabs.
        sectionsViewModel.sections.observeNotNull(viewLifecycleOwner, TabsPagerSetup())
        // The PCB block is bound into its container; the results destination reaches the first team's page through
        // TabsAdapter.
        tabsViewModel.pcb.observeNotNull(viewLifecycleOwner, PcbContainerBinder())
    }

    /**
     * Turns each TeamSlot into one pager page, in list order.
     */
    class TabsAdapter(
        val tabs: List<TeamSlot>,
        val startingTabDestination: MatchesTab,
        private val fragment: Fragment,
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount() = tabs.size

        /**
         * Example: with the five slots from onCreate and RESULTS as destination, position 0 opens
         * on RESULTS, positions 1 to 3 on FIXTURES, position 4 is MatchesAllFragment.
         */
        override fun createFragment(position: Int): Fragment {
            return when (val t = tabs[position]) {
                is TeamSlot.Empty -> MatchesAllFragment.newInstance()
                is TeamSlot.Team -> {
                    // Only the first tab opens at the requested destination
                    val tab2 = if (position == 0) startingTabDestination else MatchesTab.FIXTURES
                    MatchesTeamFragment.newInstance(t.teamInfo.teamId, t.teamInfo.competitionId, tab2)
                }
            }
        }

        /** A team's tab reads its name; the empty slot is the all-matches page. */
        fun getSectionText(slot: TeamSlot): String = when (slot) {
            is TeamSlot.Team -> slot.teamInfo.name.resolve(fragment.requireContext())
            TeamSlot.Empty -> fragment.getString(R.string.matches_team_all)
        }
    }

    companion object {
        /**
         * Shared by newInstance, which writes the tab, and startingTab, which reads it back.
         */
        private const val TAB_DESTINATION_KEY = "TAB_DESTINATION_KEY"

        fun newInstance(tab: MatchesTab) =
            MatchesFragment().apply {
                // The tab is stored as a Serializable value, which is how startingTab reads it.
                arguments = bundleOf(TAB_DESTINATION_KEY to tab)
            }
    }
}

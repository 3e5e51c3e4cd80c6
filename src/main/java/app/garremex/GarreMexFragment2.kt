/*
 * Wires the match-centre screen. onAttach fetches the factory and tracker from the app component,
 * and onCreate starts loading. onViewCreated attaches observers to the view models' LiveData to
 * render state, refresh the match and bind the PCB block and profile icon. The three view models
 * are scoped to this fragment and built by one factory, so onAttach must run before any of them is
 * first read. TabPagerAdapter turns each GarreMexTab into its page fragment, and
 * FixtureTabConfigurator labels the tabs from the same list.
 */
package app.garremex

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.account.PcbViewModel
import app.account.UserDetailsViewModel
import app.bridge.model.GarreMexTab
import app.di2.AppComponent
import app.events.AnalyticsTracker
import app.events.BackEvent
import app.fenteto.BaseConfigFragment
import app.fenteto.FenteToFragment
import app.fenteto.MatchCommentaryFragment2
import app.fenteto.MatchEventsFragment2
import app.fenteto.MatchLineupsFragment2
import app.fenteto.MatchStatsFragment2
import app.ui.binding.GarreMexBinding
import app.ui.observers.UIEventObserver
import app.util2.observeNotNull
import app.util2.showSnackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.incrowd.icutils.utils.ui.viewBinding
import polls.PollsFragment
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

/**
 * The match centre: the match's fixture card and collapsed score row, its PCB block, and a tab per part of the
 * match (news, videos, line-ups, events, commentary, stats, polls), opening on the tab the view model picks.
 * The tabs read this fragment's view model; it refreshes the match while polling runs.
 */
class GarreMexFragment2 : Fragment() {

    /**
     * Set in onAttach; reading it earlier throws UninitializedPropertyAccessException, which is
     * why the view models are first touched in onCreate.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    internal lateinit var tracker: AnalyticsTracker
    /**
     * viewModels builds the view model on first access and keeps it in the fragment's
     * ViewModelStore, so a recreated fragment gets the same instance.
     */
    internal val viewModel: GarreMexViewModel2 by viewModels { viewModelFactory }
    private val pcbViewModel: PcbViewModel by viewModels { viewModelFactory }
    private val userViewModel: UserDetailsViewModel by viewModels { viewModelFactory }
    internal var binding: GarreMexBinding by viewBinding(GarreMexBinding::bind)

    /** Required: set by [create]. */
    internal val matchId: String by lazy { requireNotNull(arguments?.getString(MATCH_ID_KEY)) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casts the app's component to AppComponent to reach its provider fields; an application
        // that is not App fails on this line.
        val component = (requireActivity().application as App).appComponent as AppComponent
        tracker = component.analyticsTrackerProvider.get()
        viewModelFactory = component.viewModelFactoryProvider.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model outlives a recreated fragment and keeps its match; only a fresh one loads.
        if (viewModel.state.value?.fixtureItem == null) viewModel.load(matchId)
        // Unlike load, this runs on every onCreate, so the PCB block for the "Match Centre" slug
        // is requested again after recreation.
        pcbViewModel.loadPcb(PCB_SLUG)
    }

    /**
     * Inflates without attaching, since the container adds the view itself, and stores the binding
     * before returning its root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        GarreMexBinding.bind(inflater.inflate(R.layout.fragment_match_centre, container, false))
            .also { binding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are added again
        // when it is recreated.
        viewModel.state.observeNotNull(viewLifecycleOwner, ViewStateRenderer(this))
        viewModel.refresh.observeNotNull(viewLifecycleOwner, MatchRefreshAction(this))
        // Every event shows the same error snackbar; the event's content is not read here.
        viewModel.events.observe(viewLifecycleOwner, UIEventObserver {
            showSnackbar(getString(R.string.match_centre_error))
        })
        pcbViewModel.pcb.observeNotNull(viewLifecycleOwner, PcbContainerUpdater(this))
        userViewModel.state.observeNotNull(viewLifecycleOwner, ProfileIconBinder(this))
        binding.profileIcon.root.setOnClickListener { userViewModel.openAccountOrLogin() }
        binding.backButton.setOnClickListener { viewModel.navigator.post(BackEvent) }
    }

    /** One page per tab; News and Polls are scoped to the match through their Bridge config. */
    class TabPagerAdapter(val tabs: List<GarreMexTab>, fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount() = tabs.size

        /**
         * The when must cover every GarreMexTab. News and Polls pages get their tab's config under
         * their own keys; the other pages are built with no arguments.
         */
        override fun createFragment(position: Int): Fragment = when (val tab = tabs[position]) {
            is GarreMexTab.NewsTab -> BaseConfigFragment().apply { arguments = bundleOf(CONFIG_KEY to tab.config) }
            GarreMexTab.VideosTab -> FenteToFragment()
            GarreMexTab.LineupsTab -> MatchLineupsFragment2()
            GarreMexTab.EventsTab -> MatchEventsFragment2()
            GarreMexTab.CommentaryTab -> MatchCommentaryFragment2()
            GarreMexTab.StatsTab -> MatchStatsFragment2()
            is GarreMexTab.PollsTab -> PollsFragment().apply { arguments = bundleOf(PollsFragment.CONFIG_KEY to tab.config) }
        }
    }

    companion object {
        private const val MATCH_ID_KEY = "MATCH_ID_KEY"
        private const val CONFIG_KEY = "CONFIG_KEY"
        private const val PCB_SLUG = "Match Centre"

        /**
         * A null matchId is stored as given and fails with IllegalArgumentException only when
         * matchId is first read.
         */
        fun create(matchId: String?) = GarreMexFragment2().apply { arguments = bundleOf(MATCH_ID_KEY to matchId) }
    }
}

/** Titles each tab with its tab's label. */
class FixtureTabConfigurator(private val pageAdapter: GarreMexFragment2.TabPagerAdapter) :
    TabLayoutMediator.TabConfigurationStrategy {
    /**
     * position indexes the adapter's tab list, so the mediator and the adapter must be built from
     * the same tabs.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(pageAdapter.tabs[position].titleResId)
    }
}

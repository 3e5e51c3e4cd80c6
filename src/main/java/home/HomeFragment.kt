/*
 * Shows the home feed in a RecyclerView. The fragment gets its analytics tracker and view-model
 * factory from the app component. It asks the HomeViewModel for data once, and it loads more
 * articles page by page as the list scrolls. Each later state is handed to HomeStateRenderer, and
 * one-off events go to ActionErrorHandler. Row taps and buttons go to small handler objects or are
 * posted to the view model as events. The scroll position is saved when the fragment pauses.
 * Polling is stopped on pause and started again on resume.
 */
package home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.account.SavedStateViewModel
import app.analytics.events.ArticleTrackingData
import app.di2.AppComponent
import app.events.AnalyticsTracker
import app.bridge.model.ContentItem
import app.bridge.model.FixtureItem
import app.bridge.model.VideoEntry
import app.events.MembershipsEvent
import app.events.ShareEvent
import app.notify.saveScrollState
import app.ui.observers.UIEventObserver
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import app.util2.dpToPx
import app.util2.observeNotNull
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import recyclerview.extras.Insets
import recyclerview.extras.ResettableState
import recyclerview.extras.SpacingItemDecoration
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentHomeBinding

class HomeFragment : Fragment() {

    /**
     * Bound to this fragment through FragmentViewBindingDelegate and assigned in onCreateView, so
     * reading it before that point or outside the view's lifetime is left to the delegate's rules.
     */
    var binding by FragmentViewBindingDelegate(this, FragmentHomeBinding::bind)
    private val disposables by lifecycleDisposable()
    /**
     * The factory lambda runs on first access, so viewModelFactory must already be set; onAttach
     * sets it before onCreate first touches homeViewModel.
     */
    internal val homeViewModel by viewModels<HomeViewModel> { viewModelFactory }
    val secondaryViewModel: SavedStateViewModel by viewModels()

    private lateinit var viewModelFactory: ViewModelProvider.Factory

    var isRestored = false

    lateinit var tracker: AnalyticsTracker

    /**
     * Must run before onCreate, because the lazy homeViewModel reads viewModelFactory and onCreate
     * uses it straight away.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val app = requireActivity().application as App
        val appComponent = app.component() as AppComponent
        tracker = appComponent.broadcasterConfig.get()
        viewModelFactory = appComponent.viewModelFactory.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called from onCreate rather than onViewCreated, so recreating the view alone does not
        // trigger a reload.
        homeViewModel.loadAllData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.bind(inflater.inflate(R.layout.fragment_home, null, false))
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The scroll position is saved under HOME_SCROLL_STATE_KEY in the SavedStateViewModel
        // before the view may be torn down.
        saveScrollState(binding.homeRecyclerView, secondaryViewModel, HOME_SCROLL_STATE_KEY)
        homeViewModel.pollingJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Only a job that was cancelled is restarted. A null job compares false here, so if no job
        // exists yet, resuming does not start polling.
        if (homeViewModel.pollingJob?.isCancelled == true) {
            homeViewModel.startPolling()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.startScreenTracking(ArticleTrackingData(name = "Home"), this)

        val viewAdapter = HomeAdapter()

        val viewManager = LinearLayoutManager(context)

        // Infinite-scroll listener starting at page 0. Each onLoadMore fetches one page off the IO
        // scheduler. The page is merged into the state on the UI scheduler, and any errors are
        // only logged.
        val endlessRecyclerOnScrollListener =
            object : ResettableState(viewManager, 0, true) {
                override fun onLoadMore(current_page: Int, totalItemsCount: Int, view: RecyclerView?) {
                    val single = homeViewModel.fetchFeedArticles(current_page)
                    Observable.create(BroadcastObservableSource(single))
                        .subscribeOn(homeViewModel.ioScheduler)
                        .observeOn(homeViewModel.uiScheduler)
                        .subscribeBy(
                            onError = LogErrorFunction,
                            onNext = UniqueContentItemsUpdater(homeViewModel),
                        )
                        .addTo(homeViewModel.disposables)
                }
            }

        with(binding.homeRecyclerView) {
            adapter = viewAdapter
            layoutManager = viewManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Insets are keyed by integer. Entry 2 has a negative bottom of 40 dp, so whatever
            // follows it overlaps upward by that amount. The first and last items get extra
            // offsets of 16 dp and 80 dp.
            addItemDecoration(
                SpacingItemDecoration(
                    mapOf(
                        0 to Insets(dpToPx(16), dpToPx(16), dpToPx(16), 0),
                        1 to Insets(0, 0, 0, dpToPx(4)),
                        3 to Insets(0, dpToPx(16), 0, 0),
                        2 to Insets(0, 0, 0, -dpToPx(40)),
                        4 to Insets(dpToPx(16), dpToPx(16), dpToPx(16), 0),
                    ),
                    firstItemOffset = dpToPx(16),
                    lastItemOffset = dpToPx(80)
                )
            )
            addOnScrollListener(endlessRecyclerOnScrollListener)
        }

        // The same scroll-listener instance is passed in, so the refresh handler works with the
        // listener that is actually attached to the list.
        binding.refreshLayout.setOnRefreshListener(
            HomeRefreshListener(
                viewModel = this,
                scrollListener = endlessRecyclerOnScrollListener
            )
        )

        // Observed with viewLifecycleOwner, so the renderer and adapter are dropped when the view
        // is destroyed, even though the fragment lives on.
        homeViewModel.state.observeNotNull(viewLifecycleOwner, HomeStateRenderer(this, viewAdapter))

        homeViewModel.events.observe(
            viewLifecycleOwner,
            UIEventObserver(ActionErrorHandler(this))
        )
    }

    // ---- the names the renderer and the row callbacks read, and the rows' tap handlers ----
    val viewModel get() = homeViewModel
    /**
     * Exposes the fragment's lifecycle-bound disposables to the helper classes, which take this
     * fragment as their receiver.
     */
    val disposablesDelegate get() = disposables

    /**
     * Each tap builds a fresh handler around this fragment; none is cached between taps.
     */
    fun onArticleClicked(item: ContentItem) = ContentItemClickHandler(this).invoke(item)
    fun onGarreMexClicked(fixture: FixtureItem) = FixtureClickHandler(this).invoke(fixture)
    fun onMatchNotificationIconClicked() = FixtureTagSender(this).invoke()
    fun onVideoClicked(video: VideoEntry) = VideoPlayLambda(this).invoke(video)
    fun onViewAllVideosClicked() = HomeEmitOtherEventLambda(this).invoke()

    /** The call-to-action buttons: the tickets landing (ShareEvent) and the memberships page. */
    fun onClickTickets() = homeViewModel.post(ShareEvent)
    fun onClickMemberships() = homeViewModel.post(MembershipsEvent)

    companion object {
        // Key shared by saveScrollState here and whatever restores the position from the
        // SavedStateViewModel.
        const val HOME_SCROLL_STATE_KEY = "HOME_SCROLL_STATE"

        fun newInstance() = HomeFragment()
    }
}

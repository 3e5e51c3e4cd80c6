/*
 * Hosts the videos list screen. onAttach takes the tracker and view model factory from the
 * application's component, and this must happen before the viewModel delegate is first read in
 * onCreate, where the default search is loaded. onCreateView inflates and stores the binding.
 * onViewCreated starts screen tracking, wires the RecyclerView with the adapter, spacing and a
 * paging scroll listener, and hooks up swipe-to-refresh. View state is drawn by StateRenderer,
 * view events go to LoadMoreErrorHandler, and the activity's filter button gets its colour and
 * click listener. Helper classes reach back into the fragment through its public binding,
 * viewModel, disposables and scrollListener.
 */
package app.videos

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bridge.render.ContentClickListener
import app.bridge.render.RefreshListener
import app.events.AnalyticsTracker
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import app.util2.dpToPx
import app.util2.observeNotNull
import home.feed.HomeContentAdapter
import app.ui.observers.UIEventObserver
import recyclerview.extras.Insets
import recyclerview.extras.ResettableState
import recyclerview.extras.SpacingItemDecoration
import app.analytics.events.ArticleTrackingData
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentVideosBinding
import uk.co.tallevel.fli.palace.features.main.MainActivity

class VideosFragment : Fragment() {

    /**
     * Assigned in onCreateView, and read by StateRenderer and LoadMoreErrorHandler to reach the
     * views.
     */
    var binding by FragmentViewBindingDelegate(this, FragmentVideosBinding::bind)
    /**
     * StateRenderer adds each of its item-build subscriptions here.
     */
    val disposables by lifecycleDisposable()

    /**
     * Both lateinit fields are assigned in onAttach, so reading either one before attach throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var tracker: AnalyticsTracker

    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The factory lambda runs when viewModel is first read, which happens in onCreate, after
     * onAttach has set viewModelFactory.
     */
    val viewModel by viewModels<VideosViewModel> { viewModelFactory }

    /**
     * Created in onViewCreated and cleared in onDestroyView. FilterChangeHandler resets it
     * whenever a filter changes.
     */
    var scrollListener: ResettableState? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The application must be an App instance, or this cast throws ClassCastException.
        requireActivity().application
            .let { it as App }
            .appComponent()
            .apply {
                tracker = broadcasterConfig()
                this@VideosFragment.viewModelFactory = viewModelFactory()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading here rather than in onViewCreated runs the load once per fragment instance, not
        // again when only the view is recreated. It uses the same fixed search id that
        // FilterChangeHandler uses for a reset.
        viewModel.loadInitial(
            VideosViewModel.VideoSource.SearchSource(
                "135a9bb0-6d43-4446-94c9-88a996e3a686"
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent and then bound, and the binding is stored before
        // the root is returned so that onViewCreated can use it.
        val binding = FragmentVideosBinding.bind(
            inflater.inflate(
                R.layout.fragment_videos,
                null,
                false
            )
        )
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the listener leaves it null while no view exists, so FilterChangeHandler's null
        // check skips the reset.
        scrollListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Screen tracking starts again for each new view, under the name "Club TV".
        tracker.startScreenTracking(
            trackingData = ArticleTrackingData(
                name = "Club TV"
            ),
            fragment = this
        )

        val adapter = HomeContentAdapter()

        val layoutManager = LinearLayoutManager(context)
        // Page numbering starts at 0 and the list is marked as having a footer. When the listener
        // asks for more, its page number goes straight to viewModel.loadMore.
        scrollListener =
            object : ResettableState(layoutManager, STARTING_PAGE_INDEX = 0, hasFooter = true) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                    viewModel.loadMore(page)
                }

            }
        // Change animations are turned off, and the cast requires the item animator to be a
        // SimpleItemAnimator, which RecyclerView's default DefaultItemAnimator is.
        binding.recyclerView.apply {
            this.adapter = adapter
            this.layoutManager = layoutManager
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Item 0 gets two 16dp insets, item 1 gets a 4dp bottom inset, and the last item gets
            // an 80dp offset.
            addItemDecoration(
                SpacingItemDecoration(
                    decorations = mapOf(
                        0 to Insets(
                            16.dpToPx(),
                            16.dpToPx()
                        ),
                        1 to Insets(
                            bottom = 4.dpToPx()
                        )
                    ),
                    lastItemOffset = 80.dpToPx()
                )
            )
            scrollListener?.let {
                addOnScrollListener(it)
            }
        }


        // Pull-to-refresh is handled by RefreshListener, which receives the whole fragment.
        binding.swipeRefresh.setOnRefreshListener(RefreshListener(this))

        // Observed with viewLifecycleOwner, so each new view gets its own StateRenderer bound to
        // that view's adapter.
        viewModel.viewState.observeNotNull(
            viewLifecycleOwner,
            StateRenderer(
                fragment = this,
                adapter = adapter
            )
        )

        // View events reach LoadMoreErrorHandler through a UIEventObserver wrapper.
        viewModel.events.observe(
            viewLifecycleOwner,
            UIEventObserver(
                LoadMoreErrorHandler(
                    fragment = this
                )
            )
        )

        (activity as? MainActivity)?.let { activity ->
            with(activity.binding) {
                // The filter button belongs to the activity's binding and is only set up when the
                // host is a MainActivity. Its background is set to black, and its clicks go to a
                // ContentClickListener built with this fragment.
                filterButton.apply {
                    setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black
                        )
                    )
                    setOnClickListener(
                        ContentClickListener(
                            this@VideosFragment
                        )
                    )
                }
            }
        }
    }

    companion object


}

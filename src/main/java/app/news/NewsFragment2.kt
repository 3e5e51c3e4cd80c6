/*
 * Shows the news list and pages in more items as the user scrolls. onAttach must run first, since
 * it fills viewModelFactory and tracker, which the lazy viewModel and onViewCreated read.
 * onViewCreated wires the adapter, a scroll listener that fetches further pages through
 * SingleWrapper and hands them to ItemsMerger, and observers for state and events. The filter menu
 * exists only between onResume and onPause.
 */
package app.news

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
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
import app.bridge.render.RefreshListener
import app.di2.AppComponent
import app.events.AnalyticsTracker
import app.notify.saveScrollState
import app.filter.FilterSheetFragment
import recyclerview.extras.Insets
import recyclerview.extras.ResettableState
import recyclerview.extras.SpacingItemDecoration
import app.ui.observers.UIEventObserver
import app.util2.dpToPx
import app.util2.observeNotNull
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import home.feed.HomeContentAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import resource.delayLoading
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentNewsBinding

class NewsFragment2 : Fragment() {

    private val bindingDelegate = FragmentViewBindingDelegate(this, NewsBindingFactory)
    var binding by bindingDelegate

    /**
     * Set in onAttach; the viewModels lambda reads it when viewModel is first used, so touching
     * viewModel earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var tracker: AnalyticsTracker

    /**
     * Recreated in each onViewCreated and cleared in onDestroyView, so it holds no listener once
     * the view is gone.
     */
    @JvmField var scrollListener: ResettableState? = null
    val viewModel: NewsBridgeViewModel by viewModels { viewModelFactory }
    val scrollStateViewModel: SavedStateViewModel by viewModels()
    val disposables: CompositeDisposable by lifecycleDisposable()

    companion object  {
        private const val TAG_SCROLL_STATE = "NEWS_SCROLL_STATE"
        fun newInstance() = NewsFragment2()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ((requireActivity().application as App).appComponent() as AppComponent).let {
            viewModelFactory = it.viewModelFactoryProvider.get()
            tracker = it.trackerProvider.get()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In onCreate rather than onViewCreated, so returning from the back stack, which rebuilds
        // only the view, does not reload; this also creates viewModel, so it relies on onAttach
        // having run.
        viewModel.loadCategory("1f15c2ef-5c20-4e69-9c8d-0e7335f357e6")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewsBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollListener = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_filter, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.filter) {
            // No sheet opens until the state LiveData has a value, yet true is returned either
            // way, so the filter item is always treated as handled.
            viewModel.state.value?.let { state ->
                FilterSheetFragment
                    .newInstance(state.filters, FilterSelectedHandler(this))
                    .show(requireActivity().supportFragmentManager, NewsFragment2::class.java.canonicalName)
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Saved in onPause, while binding still holds a view, under TAG_SCROLL_STATE.
        saveScrollState(binding.newsRecyclerView, scrollStateViewModel, TAG_SCROLL_STATE)
        // Paired with setHasOptionsMenu(true) in onResume, so the filter item shows only while
        // this fragment is resumed.
        setHasOptionsMenu(false)
    }

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tracker.startScreenTracking(ArticleTrackingData("News List"), this)

        val adapter = HomeContentAdapter()
        val layoutManager = LinearLayoutManager(context)

        // Pages count from 0 and the list ends with a loading footer row. Nothing is
        // loaded until a category is known.
        scrollListener = object : ResettableState(layoutManager, STARTING_PAGE_INDEX = 0, hasFooter = true) {
            // Runs only once a category id is known; the page number comes from the listener,
            // starting at 0. The subscription joins viewModel.disposables, so it is tied to the
            // ViewModel rather than to this view.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                viewModel.currentCategoryId()?.let { categoryId ->
                    Observable.create(SingleWrapper(viewModel.fetchContentPage(categoryId, page))).delayLoading()
                        .subscribeOn(viewModel.ioScheduler).observeOn(viewModel.uiScheduler)
                        .subscribeBy(onError = ErrorLogger, onNext = ItemsMerger(viewModel)).addTo(viewModel.disposables)
                }
            }
        }

        binding.newsRecyclerView.apply {
            this.adapter = adapter
            this.layoutManager = layoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Insets are keyed 0 and 1 and the last item gets an 80dp offset; every size goes
            // through dpToPx.
            addItemDecoration(SpacingItemDecoration(
                    mapOf(
                        0 to Insets(16.dpToPx(), 16.dpToPx()),
                        1 to Insets(bottom = 4.dpToPx())
                    ),
                    lastItemOffset = 80.dpToPx()
                )
            )
        }

        scrollListener?.let(binding.newsRecyclerView::addOnScrollListener)

        binding.refreshLayout.setOnRefreshListener(RefreshListener(this))

        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again with the next view.
        viewModel.state.observeNotNull(viewLifecycleOwner, ViewStateRenderer(this, adapter))
        viewModel.events.observe(viewLifecycleOwner, UIEventObserver(LoadMoreErrorHandler2(this)))
    }

    object NewsBindingFactory : Function1<View, FragmentNewsBinding> {
        override fun invoke(view: View): FragmentNewsBinding {
            return FragmentNewsBinding.bind(view)
        }

    }
}

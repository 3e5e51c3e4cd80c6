/*
 * Base screen for the news list: subclasses supply the view model factory and BridgeConfig,
 * onCreate starts the first load, and onViewCreated wires the RecyclerView, pagination,
 * pull-to-refresh and observers. Pages fetched on scroll go through the view model's schedulers
 * into a merger function, and each state change reaches NewsStateObserver, which rebuilds the
 * adapter list. When the fragment is nested in a parent fragment, pull-to-refresh is disabled and
 * reloads arrive instead through the shared GarreMexViewModel2 refresh stream, which ReloadHandler
 * handles.
 */
package app.news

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
import app.bridge.model.BridgeConfig
import app.fixture.hasParentFragment
import app.garremex.GarreMexViewModel2
import app.ui.observers.UIEventObserver
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.viewBinding
import app.bridge.render.RefreshListener
import home.feed.HomeContentAdapter
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.ErrorLogger as Logger
import recyclerview.extras.Insets
import recyclerview.extras.ResettableState
import recyclerview.extras.SpacingItemDecoration
import resource.delayLoading
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentNewsBinding
import app.util2.dpToPx
import app.util2.observeNotNull
import app.news.SingleWrapper as PageObservable

abstract class NewsFragment : Fragment() {

    /**
     * Set in onCreateView and read by the observers and handlers that receive this fragment.
     */
    var binding by viewBinding(FragmentNewsBinding::bind)
    val disposables by lifecycleDisposable()

    abstract fun getViewModelFactory(): ViewModelProvider.Factory
    abstract fun getConfig(): BridgeConfig

    /**
     * Scoped to this fragment, unlike sharedViewModel, which is resolved from the parent's store.
     */
    val viewModel by viewModels<NewsViewModel> {
        getViewModelFactory()
    }

    // Only available when hosted inside another fragment
    private val sharedViewModel: GarreMexViewModel2? by lazy {
        if (hasParentFragment()) {
            // The store comes from the parent so sibling fragments receive the same
            // GarreMexViewModel2 instance.
            val parent = parentFragment?.viewModelStore ?: viewModelStore
            ViewModelProvider(parent, getViewModelFactory())[GarreMexViewModel2::class.java]
        } else {
            null
        }
    }

    /**
     * Resolved lazily because getString needs an attached fragment; the first read happens in
     * onCreate.
     */
    val bridgeId by lazy { getString(R.string.bridge_client_id) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, so recreating only the view does not reload the
        // articles.
        viewModel.loadArticles(bridgeId, getConfig())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentNewsBinding.bind(inflater.inflate(R.layout.fragment_news, null, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = HomeContentAdapter()
        val linearLayoutManager = LinearLayoutManager(context)
        // Paging starts at page zero; with the default threshold the next page is requested only
        // once the last item becomes visible.
        val paginationListener = object : ResettableState(
            layoutManager = linearLayoutManager,
            STARTING_PAGE_INDEX = 0,
            hasFooter = true
        ) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                // The fetch is subscribed on the IO scheduler and delivered on the UI scheduler;
                // the subscription is held in viewModel.disposables, not in the fragment's own
                // disposables.
                Observable.create(PageObservable(viewModel.fetchPage(bridgeId, getConfig(), page), null))
                    .delayLoading()
                    .subscribeOn(viewModel.ioScheduler)
                    .observeOn(viewModel.uiScheduler)
                    .subscribeBy(
                        onError = { Logger.log(it) },
                        onNext = ArticlesMerger(viewModel)
                    ).addTo(viewModel.disposables)
            }
        }

        binding.recyclerView.apply {
            this.adapter = adapter
            this.layoutManager = linearLayoutManager
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(
                SpacingItemDecoration(
                    decorations = mapOf(
                        0 to Insets(
                            dpToPx(16),
                            dpToPx(16)
                        ),
                        1 to Insets(bottom = dpToPx(4))
                    ),
                    lastItemOffset = dpToPx(80)
                )
            )
            addOnScrollListener(paginationListener)
        }

        binding.swipeRefreshLayout.apply {
            // Nested instances cannot be pulled to refresh; they reload through sharedViewModel's
            // refresh stream instead.
            isEnabled = !hasParentFragment()
            setOnRefreshListener(
                RefreshListener(
                    this@NewsFragment,
                    paginationListener
                )
            )
        }

        // These observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again on the next onViewCreated.
        viewModel.viewState.observeNotNull(viewLifecycleOwner, NewsStateObserver(this, adapter))
        viewModel.events.observe(viewLifecycleOwner, UIEventObserver(LoadMoreErrorHandler(this)))
        // Registered only when the fragment is nested, because sharedViewModel is null otherwise.
        sharedViewModel?.refresh?.observeNotNull(viewLifecycleOwner, ReloadHandler(this))

    }
}

/*
 * Shows a paged video list for the match held in the parent fragment's view model, found by
 * searching on that match's fixture id. Parent state starts the load, scrolling asks for later
 * pages through the scroll listener, and pull-to-refresh uses the same paging state. Each videos
 * view state sets the spinner, the error text and the empty state, then builds feed items through
 * subscribeAsync and submits them to the adapter. A NoMoreItems event shows a snackbar.
 */
package app.fenteto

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
import app.garremex.GarreMexViewModel2
import app.ui.observers.UIEventObserver
import app.videos.VideosViewModel
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.viewBinding
import app.util2.subscribeAsync
import app.util2.dpToPx
import app.util2.setVisible
import app.util2.showSnackbarAnchored
import genericstate.bind
import home.VideosRefreshListener
import home.createGenericState
import home.feed.FeedItemFactory
import home.feed.HomeContentAdapter
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.ErrorLogger
import poll.UiUpdateRunnable
import recyclerview.extras.Insets
import recyclerview.extras.ResettableState
import recyclerview.extras.SpacingItemDecoration
import resource.isError
import resource.isSuccess
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentFenteToBinding

class FenteToFragment : Fragment() {
    var binding by viewBinding(FragmentFenteToBinding::bind)

    /**
     * Set in onAttach. videosViewModel reads it lazily, so that model must not be touched before
     * attach.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the parent fragment, so this fragment must sit inside another fragment or
     * requireParentFragment throws.
     */
    private val parentViewModel: GarreMexViewModel2 by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    internal val videosViewModel: VideosViewModel by viewModels { viewModelFactory }

    /**
     * Holds every feed-building subscription that a view state starts.
     */
    private val disposables by lifecycleDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = (requireActivity().application as App).appComponent().viewModelFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFenteToBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = HomeContentAdapter()

        val layoutManager = LinearLayoutManager(context)
        // Paging starts at index 0 and counts a footer row. This same instance goes to the refresh
        // listener, so scrolling and refreshing share one paging state.
        val stateManager = object : ResettableState(layoutManager, STARTING_PAGE_INDEX = 0, hasFooter = true) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) =
                videosViewModel.loadMore(page)
        }

        binding.recyclerView.apply {
            this.adapter = adapter
            this.layoutManager = layoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(
                SpacingItemDecoration(
                    mapOf(0 to Insets(16.dpToPx(), 16.dpToPx()), 1 to Insets(bottom = 4.dpToPx())),
                    lastItemOffset = 80.dpToPx()
                )
            )
            addOnScrollListener(stateManager)
        }
        binding.refreshLayout.setOnRefreshListener(VideosRefreshListener(this, stateManager))

        parentViewModel.state.observe(viewLifecycleOwner) {
            // A state with no match or no feedMatchId loads nothing. Every later state that has an
            // id calls loadInitial again.
            val fixtureId = it.match?.feedMatchId?.toString()
            // For example, id 42 gives the query "(metaData.fixture:42)".
            if (fixtureId != null) videosViewModel.loadInitial(VideosViewModel.VideoSource.SearchSource("(metaData.fixture:$fixtureId)"))
        }

        videosViewModel.viewState.observe(viewLifecycleOwner) {
            binding.refreshLayout.isRefreshing = it.isLoading

            binding.errorTextView.setVisible(it.videoPage.isError(), false)

            // The empty state appears only after a successful page with no videos, never while
            // loading or on error.
            val emptyState = if (it.videoPage.isSuccess()) (it.videoPage?.data?.videoList).orEmpty().isEmpty() else false
            binding.genericState.bind(
                createGenericState(binding.genericState, "root", emptyState, false, R.drawable.ic_empty_videos),
                titleRes = R.string.videos_empty_state_title,
                descriptionRes = R.string.videos_empty_state_description
            )

            // Each view state starts a new build, and earlier builds are not cancelled here.
            // Results are submitted in the order they finish.
            subscribeAsync {
                val videoList = (it.videoPage?.data?.videoList).orEmpty()
                // A null pcb resource or null data becomes an empty list.
                val pcbList = (it.pcb?.data ?: listOf())
                FeedItemFactory.createItems(
                    videoList,
                    pcbList,
                    { videosViewModel.onVideoClicked(it) },
                    videosViewModel::shareContent,
                    it.showLoadMoreIndicator
                )
            }
                .subscribeBy(
                    onError = ErrorLogger::e,
                    onSuccess = { items -> adapter.submitList(items, UiUpdateRunnable(it, this@FenteToFragment)) }
                )
                .addTo(disposables)
        }
        videosViewModel.events.observe(viewLifecycleOwner, UIEventObserver {
            when(it){
                // Only NoMoreItems is handled, and any other event is ignored by this
                // statement-form when.
                VideosViewModel.ViewEvent.NoMoreItems -> showSnackbarAnchored(getString(R.string.generic_load_more_error), anchorView = binding.snackBarAnchor)
            }
        })
    }

    companion object
}

/*
 * Shows one Bridge article. onCreate reads the toolbar style from the arguments. onViewCreated
 * wires the list, buttons and refresh, observes the view model's state through
 * BridgeViewStateRenderer, and starts a cached load if nothing is loaded yet. load fetches an auth
 * token, then the article through ArticleFetchFunction, and hands the result to ArticlesUpdater on
 * the view model. showEmptyState swaps the list for the empty view, and the next load swaps it
 * back.
 */
package com.cysanix.bridge.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.ArticleTrackingData
import app.article.ArticleFeedApi
import app.article.typed
import com.cysanix.bridge.core.domain.models.Article
import io.reactivex.Single

import app.articles.ArticleFetchFunction
import app.articles.ArticlesUpdater
import app.articles.BridgeUi
import app.articles.BridgeViewModel
import app.articles.BridgeViewModelFactory
import app.bridge.BridgeServices
import app.bridge.render.BridgeViewStateRenderer
import app.bridge.render.ContentClickListener
import app.bridge.render.RefreshListener
import app.content.blocks.ContentBlockAdapter
import app.news.SingleWrapper
import app.news.ThrowableLogger
import app.util2.observeNotNull
import app.util2.setVisible
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.viewBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import uk.co.tallevel.fli.palace.R

/**
 * The Bridge article screen: the article [ARG_ARTICLE_ID] of client
 * [ARG_CLIENT_ID], its hero collapsing under the toolbar (HERO) or its title in a plain bar
 * (STANDARD), then its content blocks. Pull to refresh reloads it past the HTTP cache.
 */
class BridgeFragment : Fragment() {

    /** How the article's toolbar looks: over a hero image, or a plain bar. */
    enum class ToolbarStyle { HERO, STANDARD }

    /** The screen being shown, for analytics: set once the article has loaded. */
    class Tracker {
        var screen: ArticleTrackingData? = null
    }

    /**
     * Set in onCreateView; the delegate binds through BridgeFragmentBinding.bind.
     */
    var binding by viewBinding(BridgeFragmentBinding::bind)

    val tracker = Tracker()

    /**
     * Written only in onCreate and exposed read-only as toolbarStyle.
     */
    private val mutableToolbarStyle = MutableLiveData<ToolbarStyle>()
    val toolbarStyle: LiveData<ToolbarStyle> get() = mutableToolbarStyle

    /** The article API the load goes through (ArticleFetchFunction reads it). */
    val service: ArticleFeedApi get() = BridgeServices.getRepository()

    /**
     * Lazy, so it is built on first use in onViewCreated; it is scoped to the fragment, so its
     * state outlives the view.
     */
    private val viewModel: BridgeViewModel by lazy {
        ViewModelProvider(this, BridgeViewModelFactory(service, Schedulers.io(), AndroidSchedulers.mainThread(), 0))
            .get(BridgeViewModel::class.java)
    }

    private val disposables by lifecycleDisposable()

    /**
     * A missing argument reads as an empty string, while requireArguments itself throws when no
     * bundle was set.
     */
    private val articleId: String get() = requireArguments().getString(ARG_ARTICLE_ID).orEmpty()
    private val clientId: String get() = requireArguments().getString(ARG_CLIENT_ID).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or non-ToolbarStyle argument falls back to HERO; it is set here so the value
        // is ready before onViewCreated reads it.
        mutableToolbarStyle.value = requireArguments().getSerializable(ARG_TOOLBAR_STYLE) as? ToolbarStyle
            ?: ToolbarStyle.HERO
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated unattached, because the fragment manager adds the returned view to the
        // container itself.
        binding = BridgeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.adapter = ContentBlockAdapter()
            // The back button and the refresh gesture get listener objects that hold this
            // fragment.
            backButton.setOnClickListener(ContentClickListener(this@BridgeFragment))
            swipeRefresh.setOnRefreshListener(RefreshListener(this@BridgeFragment))
            shareButton.setVisible(false)
            // The hero sits in the collapsing part only in HERO style; STANDARD shows the title.
            heroContainer.setVisible(toolbarStyle.value == ToolbarStyle.HERO)
            toolbarTitle.setVisible(false)
        }
        // Observed with the view's lifecycle owner, so the renderer's observation ends with this
        // view rather than with the fragment.
        viewModel.state.observeNotNull(viewLifecycleOwner, BridgeViewStateRenderer(this))
        // A view made again (after the back stack) keeps the loaded state; only the first loads.
        if (viewModel.state.value?.content == null) load(useCache = true)
    }

    /** Reloads the article without the HTTP cache (the pull-to-refresh action). */
    fun h() = load(useCache = false)

    /** Shows the empty state in place of the blocks, when the article failed or was empty. */
    fun showEmptyState() {
        with(binding) {
            // Stops a pull-to-refresh spinner, since no content follows.
            swipeRefresh.isRefreshing = false
            recycler.setVisible(false)
            // Title and message come from fixed strings; with the buttons hidden, pull to refresh
            // is the way back.
            emptyState.root.setVisible(true)
            emptyState.titleTextView.setText(R.string.bridge_article_empty_title)
            emptyState.descriptionTextView.setText(R.string.bridge_article_empty_message)
            emptyState.primaryButton.setVisible(false)
            emptyState.secondaryButton.setVisible(false)
        }
    }

    private fun load(useCache: Boolean) {
        // Undoes showEmptyState before each load, so a retry starts from the list.
        binding.emptyState.root.setVisible(false)
        binding.recycler.setVisible(true)
        // The token is asked for first; the article call resolves the special blocks (bypass off).
        val single = BridgeUi.getAuthToken()
            .flatMap(ArticleFetchFunction(this, clientId, articleId, null, false, useCache).typed<String, Single<List<Article>>>())
        // The wrapped Single becomes an Observable that subscribes on the view model's io
        // scheduler and delivers on its ui scheduler, so the updater runs on that thread.
        Observable.create(SingleWrapper(single))
            .subscribeOn(viewModel.io)
            .observeOn(viewModel.ui)
            .subscribeBy(onError = ThrowableLogger, onNext = ArticlesUpdater(viewModel, "articles"))
            .addTo(disposables)
    }

    /**
     * Keys written by newInstance and read back by articleId, clientId and onCreate.
     */
    companion object {
        const val ARG_ARTICLE_ID = "articleId"
        const val ARG_CLIENT_ID = "clientId"
        const val ARG_TOOLBAR_STYLE = "toolbarStyle"

        fun newInstance(articleId: String, clientId: String, toolbarStyle: ToolbarStyle) = BridgeFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ARTICLE_ID, articleId)
                putString(ARG_CLIENT_ID, clientId)
                // Works because a Kotlin enum class is a Java enum, and so is Serializable.
                putSerializable(ARG_TOOLBAR_STYLE, toolbarStyle)
            }
        }
    }
}

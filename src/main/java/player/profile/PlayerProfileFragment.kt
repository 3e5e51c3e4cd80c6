/*
 * Shows a player's profile header followed by the content blocks of the first article found for
 * that player. onAttach pulls the tracker and view-model factory from the app component, and this
 * must happen before viewModel is first read. onViewCreated starts observing the view model's
 * state, then queries the player's articles and writes each result into that state. Every state
 * change re-renders the bio blocks. The query subscription is added to the view model's
 * disposables, while the render subscriptions go to the fragment's own disposables.
 */
package player.profile

import app.analytics.events.ArticleTrackingData
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.util2.observeNotNull
import app.util2.subscribeAsync
import app.blocks.BlockRendererFactory
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import com.cysanix.opta.football.core.models.Player
import app.di2.AppComponent
import app.events.AnalyticsTracker
import resource.delayLoading
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.ErrorLogger
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentPlayerProfileBinding
import io.reactivex.Observable
import app.news.SingleWrapper

class PlayerProfileFragment : Fragment() {

    private var binding by FragmentViewBindingDelegate(this, FragmentPlayerProfileBinding::bind)
    lateinit var tracker: AnalyticsTracker
    lateinit var viewModelfactory: ViewModelProvider.Factory
    /**
     * The factory lambda runs on first access, so reading viewModel before onAttach would hit an
     * uninitialised lateinit.
     */
    private val viewModel by viewModels<PlayerBioViewModel> { viewModelfactory }
    private val disposables: CompositeDisposable by lifecycleDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = (requireActivity().application as App).appComponent() as AppComponent
        tracker = appComponent.broadcasterConfig.get()
        viewModelfactory = appComponent.viewModelFactory.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentPlayerProfileBinding.bind(inflater.inflate(R.layout.fragment_player_profile, null, false))
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each state change replaces the bio blocks with the views for the latest blocks.
        viewModel.state.observeNotNull(viewLifecycleOwner) {
            // Only the first article's non-hero blocks are used. A null resource, null data, no
            // articles or null blocks all give an empty list, which leaves just the header.
            subscribeAsync { it.playerBio?.data?.firstOrNull()?.blocks?.filterNot { it.isHero } ?: emptyList() }
                .subscribeBy(ErrorLogger::e) {
                    // The first child is the profile header; only the bio blocks after it go.
                    binding.bioContainer.removeViews(1, binding.bioContainer.childCount - 1)
                    it.forEachIndexed { _, block ->
                        val renderer = BlockRendererFactory.rendererFor(block)
                        renderer?.createView(binding.root)?.also {
                            binding.bioContainer.addView(it)
                        }
                    }
                }.addTo(disposables)
        }

        // Throws if no Player was stored under "PLAYER", as when newInstance got null.
        val player = requireNotNull(arguments?.getParcelable<Player>("PLAYER"))

        tracker.startScreenTracking(
            ArticleTrackingData("Player", player.playerId, "${player.firstName} ${player.lastName}"),
            this
        )

        binding.playerProfileView.player = player
        // With a null playerId no query runs and playerBio stays null, so no bio blocks are shown.
        player.playerId?.let {
            // The query id is the prefix plus the player id, so id "123" gives
            // "OPTA_FOOTBALL_PLAYER:123".
            val disposable = viewModel.bridgeDataSource.queryArticles(
                bridgeId = viewModel.bridgeId,
                queryId = "OPTA_FOOTBALL_PLAYER:" + it,
                privateContent = true,
            ).let(::SingleWrapper).let { Observable.create(it) }.delayLoading()
                .subscribeOn(viewModel.ioScheduler)
                .observeOn(viewModel.uiScheduler)
                .subscribeBy(
                    onError = ErrorLogger::e,
                    onNext = { articles ->
                        viewModel.mutableState.value = requireNotNull(viewModel.state.value).copy(
                            playerBio = articles
                        )
                    }
                )

            // Kept by the view model rather than by the fragment's disposables.
            disposable.addTo(viewModel.disposables)
        }
    }

    companion object {
        /** The profile of [player] (required; read back under "PLAYER"). */
        fun newInstance(player: Player?) = PlayerProfileFragment().apply {
            // A null player is accepted here but fails the requireNotNull in onViewCreated.
            arguments = androidx.core.os.bundleOf("PLAYER" to player)
        }
    }
}

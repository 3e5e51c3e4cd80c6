/*
 * Shows the tickets landing screen: onAttach takes the view-model factory from the app component,
 * onCreate starts an article query whose results flow through StateUpdater into the view model's
 * state, and onViewCreated sets up the list and attaches StateRenderer to that state. The query
 * runs once per fragment creation, and its subscription is held in the view model's disposables.
 * onAttach must run before viewModel is first read, since the delegate needs the factory.
 */
package tickets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import app.article.ArticleMappers
import app.article.MappingFunction
import app.di2.AppComponent
import resource.BaseResourceSource
import app.util2.dpToPx
import app.ui.binding.LoadingListBinding2 as FragmentTicketsLandingBinding
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import resource.delayLoading
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

class TicketsLandingFragment : Fragment() {

    var binding: FragmentTicketsLandingBinding by FragmentViewBindingDelegate(this, BindingFactory)

    private object BindingFactory : Function1<View, FragmentTicketsLandingBinding> {
        override fun invoke(view: View) = FragmentTicketsLandingBinding.bind(view)
    }

    /**
     * Assigned in onAttach; reading viewModel earlier would hit this uninitialized lateinit
     * property.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val viewModel by viewModels<TicketsViewModel> { viewModelFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        ((requireActivity().application as App).component() as AppComponent).viewModelFactory.also {
            viewModelFactory = it.get()
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        // The client id string is the query's first argument; up to 50 articles for the fixed
        // articleUuid are requested, then mapped through ArticleMappers and MappingFunction into
        // ListItems.
        val nav = getString(R.string.bridge_client_id)
        val single = viewModel.bridgeDataSource.queryArticles(nav,
            size = 50,
            articleUuid = "92469cfc-bc45-4555-ae31-7447b0104d45")
            .map(ArticleMappers.articleItems())
            .map(ArticleMappers.articles())
            .map(MappingFunction(viewModel)).map { it as List<ListItem> }

        // Work subscribes on ioScheduler and results are delivered on uiScheduler; errors go to
        // ErrorLogger rather than to the state, so the last published state stays in place.
        viewModel.disposables.add(Observable.create(SingleObservable(single))
            .delayLoading()
            .subscribeOn(viewModel.ioScheduler)
            .observeOn(viewModel.uiScheduler)
            .subscribeBy(
                onError = ErrorLogger(),
                onNext = StateUpdater(viewModel))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {

        // Inflating with a null parent means the container's layout params are not applied; the
        // binding is stored so StateRenderer can reach the loading indicator.
        FragmentTicketsLandingBinding.bind(inflater.inflate(R.layout.fragment_tickets_landing, null, false)).let {
            binding = it
            return it.root
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = TicketsAdapter()

        binding.recyclerView.let { recyclerView ->

            recyclerView.adapter = adapter
            recyclerView.layoutManager =
                androidx.recyclerview.widget.LinearLayoutManager(recyclerView.context)

            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // Adds 16dp before the first row and 80dp after the last, plus per-key insets whose
            // keys SpacingItemDecoration interprets.
            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    firstItemOffset = 16.dpToPx(),
                    lastItemOffset = 80.dpToPx(),
                    decorations =
                    mapOf(
                        2 to Insets(right = 4.dpToPx()),
                        1 to Insets(top = 48.dpToPx(), right = 8.dpToPx()),
                        0 to Insets(top = 16.dpToPx(), right = 16.dpToPx())
                    )
                )
            )
        }

        // Observing with viewLifecycleOwner stops rendering once the view is destroyed; each
        // recreated view gets a fresh adapter and renderer.
        viewModel.state.observe(
            viewLifecycleOwner,
            StateRenderer(
                this,
                adapter
            )
        )
    }
}

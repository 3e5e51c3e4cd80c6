/*
 * Shows the memberships article as a refreshable list. onAttach takes the view model factory and
 * tracker from the app component. The lazily created view model needs that factory, so onAttach
 * must run first. onViewCreated sets up the adapter and pull-to-refresh, and observes view state
 * through MembershipsObserver. It then requests the article and starts screen tracking.
 */
package memberships

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.analytics.events.ArticleTrackingData
import app.bridge.render.RefreshListener
import app.di2.AppComponent
import app.di2.ViewModelFactory
import app.events.AnalyticsTracker
import app.util2.observeNotNull
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import app.ui.binding.RefreshListBinding as FragmentMembershipsBinding

class MembershipsFragment : Fragment() {

    companion object {
        fun newInstance() = MembershipsFragment()
    }

    /**
     * The delegate holds the binding for this view. onCreateView assigns it, and it must be set
     * before onViewCreated reads it.
     */
    var binding: FragmentMembershipsBinding by FragmentViewBindingDelegate(this, FragmentMembershipsBinding::bind)

    /**
     * Built on first access with viewModelFactory, so reading it before onAttach sets the factory
     * would fail.
     */
    internal val viewModel: MembershipsViewModel by viewModels { viewModelFactory }

    lateinit var viewModelFactory: ViewModelFactory

    lateinit var tracker: AnalyticsTracker

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val component = (requireActivity().application as App).appComponent() as AppComponent
        viewModelFactory = component.viewModelFactoryProvider.get()
        tracker = component.analyticsTrackerProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentMembershipsBinding.inflate(inflater).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = MembershipsAdapter()

        binding.recyclerView.let { recyclerView ->
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recyclerView.addItemDecoration(MembershipsAdapter.itemDecoration)
        }

        binding.refreshLayout.setOnRefreshListener(RefreshListener(this))

        // The observer is registered before loadMemberships, so every state that load produces
        // reaches the adapter.
        viewModel.viewState.observeNotNull(viewLifecycleOwner, MembershipsObserver(this, adapter))

        loadMemberships()

        tracker.startScreenTracking(
            ArticleTrackingData(
                name = "Memberships"
            ), this
        )
    }

    /**
     * Reads the client and article ids from string resources and asks the view model to fetch that
     * article.
     */
    fun loadMemberships() {
        viewModel.getArticle(
            clientId = getString(R.string.bridge_client_id),
            articleId = getString(R.string.memberships_bridge_id)
        )
    }
}

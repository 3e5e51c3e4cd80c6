/*
 * Shows a fixed four-entry club menu in a RecyclerView and starts screen tracking. onAttach pulls
 * the view-model factory and tracker from the app component, and this has to happen before
 * onViewCreated first reads the viewModel delegate. onViewCreated writes the entries into the view
 * model's state and then observes that state. Each emission goes to StateSubscriber, which builds
 * adapter items off the main thread and submits them.
 */
package club.quaretia

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.analytics.events.ArticleTrackingData
import app.di2.AppComponent
import app.events.AnalyticsTracker
import app.events.ClearEvent
import app.events.ToolbarEvent
import app.ui.binding.GenericMenuBinding as FragmentGenericMenuBinding
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.viewBinding
import app.util2.observeNotNull
import menu2.MenuAdapter
import menu2.MenuEntry
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

class ClubMenuFragment : Fragment() {

    companion object { fun newInstance() = ClubMenuFragment() }

    private var binding by viewBinding(FragmentGenericMenuBinding::bind)
    val disposables by lifecycleDisposable()

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var tracker: AnalyticsTracker

    val viewModel: ClubMenuViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws if the application is not App or its component is not an AppComponent.
        val appComponent = (requireActivity().application as App).getAppComponent() as AppComponent
        viewModelFactory = appComponent.viewModelFactory.get()
        tracker = appComponent.broadcasterConfig.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Storing the binding here lets onViewCreated reach the same inflated root.
        return FragmentGenericMenuBinding.inflate(inflater).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // State starts as a default ViewState, so the value is non-null, and copy replaces only
        // items.
        val currentState = requireNotNull(viewModel.state.value)
        val menuItems = listOf(
            MenuEntry.NavigationEntry(R.string.club_partners, ToolbarEvent(R.string.partners_bridge_id, trackingName = "Partners")),
            MenuEntry.NavigationEntry(R.string.club_travel, ToolbarEvent(R.string.travel_bridge_id, trackingName = "Travel")),
            MenuEntry.NavigationEntry(R.string.club_help, ToolbarEvent(R.string.help_bridge_id, trackingName = "Help")),
            MenuEntry.NavigationEntry(R.string.club_contact, ClearEvent)
        )
        // The state is set before observing, so the observer's first delivery already carries the
        // four entries. A recreated view writes the same list again.
        viewModel.mutableState.value = currentState.copy(items = menuItems)
        val adapter = MenuAdapter()
        // The root is used as a RecyclerView, and it receives the adapter, layout manager and
        // decoration.
        binding.root.run {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(MenuAdapter.defaultConfig)
        }

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        viewModel.state.observeNotNull(viewLifecycleOwner, StateSubscriber(this, adapter))

        tracker.startScreenTracking(ArticleTrackingData("Club"), this)
    }
}

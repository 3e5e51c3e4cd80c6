/*
 * Shows notification preferences as a menu list. onAttach takes the view model factory and the
 * analytics tracker from the application's component; this must happen before viewModel is first
 * read. onViewCreated replaces the view model's items with two navigation entries and sets up the
 * RecyclerView with a MenuAdapter. It then maps each state emission to menu items off the main
 * thread and submits them to the adapter. Tapping a row sends that entry's event to the view
 * model's navigator. Screen tracking starts once setup is done.
 */
package app.navigation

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
import app.events.BusEvent
import app.events.DismissEvent
import app.events.ResetEvent
import logging.ErrorLogger
import app.ui.binding.GenericMenuBinding as FragmentGenericMenuBinding
import app.util2.subscribeAsync
import app.util2.observeNotNull
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import menu2.ItemClickAction
import menu2.MenuAdapter
import menu2.MenuAdapter.MenuItem2
import menu2.MenuEntry
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

/**
 * Fragment that presents a screen of notification preferences.
 */
class NotificationPreferencesFragment : Fragment() {

    private var binding by FragmentViewBindingDelegate(this, FragmentGenericMenuBinding::bind)
    private val disposables by lifecycleDisposable()

    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The view model is created lazily from viewModelFactory, so reading it before onAttach would
     * throw for an uninitialized lateinit.
     */
    val viewModel: NavigationViewModel by viewModels { viewModelFactory }
    lateinit var tracker: AnalyticsTracker

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the application isn't App or its component isn't an AppComponent.
        val component = (requireActivity().application as App).appComponent() as AppComponent
        viewModelFactory = component.viewModelFactory.get()
        tracker = component.broadcasterConfig.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGenericMenuBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireNotNull throws if the state has no value yet. copy keeps the other state fields
        // and replaces only items, giving two rows that send DismissEvent and ResetEvent.
        viewModel.mutableState.value = requireNotNull(viewModel.state.value).copy(
            items = listOf(
                MenuEntry.NavigationEntry(R.string.notification_preferences_on_the_pitch, DismissEvent),
                MenuEntry.NavigationEntry(R.string.notification_preferences_off_the_pitch, ResetEvent)
            )
        )

        val menuAdapter = MenuAdapter()

        with (binding.root) {
            adapter = menuAdapter
            layoutManager = LinearLayoutManager(context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(MenuAdapter.defaultConfig)
        }

        // Runs for every non-null state, including the one just set above.
        viewModel.state.observeNotNull(viewLifecycleOwner) { state ->

            subscribeAsync {
                // A tapped row forwards its BusEvent to the navigator.
                val onItemClicked: (BusEvent) -> Unit = { action ->
                    viewModel.navigator.navigate(action)
                }


                // Separators become spacer rows. Navigation entries become action rows with their
                // title, click handler and style.
                state.items.map { entry ->
                    when(entry) {
                        is MenuEntry.SeparatorEntry -> {
                            MenuItem2.SpacerItem
                        }
                        is MenuEntry.NavigationEntry -> {
                            val clickAction = ItemClickAction(onItemClicked, entry)
                            MenuItem2.ActionItem(entry.titleRes, clickAction, entry.style)
                        }
                    }
                }

            }.subscribeBy(ErrorLogger::e) {
                // Mapping errors go to ErrorLogger.e. A successful result replaces the adapter's
                // list, and the subscription is added to disposables.
                menuAdapter.submitList(it)
            }.addTo(disposables)

        }

        tracker.startScreenTracking(ArticleTrackingData("Notification Preferences"), this)
    }

    companion object { fun newInstance() = NotificationPreferencesFragment() }
}

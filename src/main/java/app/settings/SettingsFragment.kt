/*
 * Shows a settings screen as a menu list of two navigation entries. When the view is created, the
 * entries are written into the view model's state. The fragment observes that state and maps each
 * emission through subscribeAsync into adapter items. Clicking an item hands that entry's event to
 * the view model. Dependencies are injected in onAttach, before the view model is first read.
 */
package app.settings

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
import app.util2.subscribeAsync
import app.util2.observeNotNull
import app.events.AnalyticsTracker
import app.events.BusEvent
import app.events.BuyEvent
import app.events.RetryEvent
import logging.ErrorLogger
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.viewBinding
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import menu2.MenuAdapter
import menu2.MenuEntry
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import app.ui.binding.GenericMenuBinding as FragmentGenericMenuBinding

class SettingsFragment : Fragment() {

    private var binding by viewBinding(FragmentGenericMenuBinding::bind)
    private val disposables by lifecycleDisposable()

    /**
     * Lazy, so the injected factory is only read on first access; onAttach runs before
     * onViewCreated, so injection has already happened by then.
     */
    private val viewModel by viewModels<SettingsViewModel> { viewModelFactory }
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var tracker: AnalyticsTracker

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (requireActivity().application as App).appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is stored before returning the root, so that onViewCreated can reach the
        // list through binding.root.
        return FragmentGenericMenuBinding.inflate(inflater).run {
            binding = this
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {
            // requireNotNull cannot fail here, because mutableState starts with a default
            // ViewState; copy swaps only the items, and each new view resets them to these two
            // entries.
            mutableState.value = requireNotNull(state.value).copy(
                    items = listOf(
                        MenuEntry.NavigationEntry(
                            R.string.app_settings_notification_preferences,
                            RetryEvent
                        ),
                        MenuEntry.NavigationEntry(
                          R.string.app_settings_location_services,
                          BuyEvent
                        )
             ))
        }

        val adapter = MenuAdapter()
        // The root of this binding is the list view itself; change animations are turned off on
        // its item animator.
        binding.root.run {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(MenuAdapter.defaultConfig)
        }

        // Observing with viewLifecycleOwner ties the observer to the view; every emission opens a
        // new subscription, which is added to disposables.
        viewModel.state.observeNotNull(viewLifecycleOwner) { state ->
            subscribeAsync {
                // Clicks go through the view model so the event reaches the navigator's post.
                val onItemClicked: (BusEvent) -> Unit = { viewModel.onItemClicked(it) }
                // A NavigationEntry becomes an ActionItem with its title, style and a click that
                // forwards its event, and a SeparatorEntry becomes a SpacerItem.
                state.items.map { entry ->
                    when (entry) {
                        is MenuEntry.NavigationEntry ->
                            MenuAdapter.MenuItem2.ActionItem(
                                entry.titleRes,
                                { onItemClicked(entry.navigationEvent) },
                                entry.style
                            )

                        is MenuEntry.SeparatorEntry -> MenuAdapter.MenuItem2.SpacerItem
                    }
                }
            }.subscribeBy(onError = ErrorLogger::e) { adapter.submitList(it) }
                .addTo(disposables)
        }

        // Starts screen tracking for this fragment.
        tracker.startScreenTracking(ArticleTrackingData("App Settings"), this)
    }

    companion object { fun newInstance() = SettingsFragment() }
}

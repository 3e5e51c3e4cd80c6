/*
 * Shows a list of notification preference toggles for one screen, backed by
 * NotificationOnThePitchViewModel. Dependencies are injected in onAttach, before onViewCreated
 * first reads the view model and tracker. Each state emission is mapped to adapter items on an IO
 * coroutine and submitted on the main thread. Toggling an item calls back into the view model's
 * setChecked, and a view model UI event shows an error snackbar.
 */
package notifications.onthepitch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics.events.ArticleTrackingData
import app.events.AnalyticsTracker
import app.util2.showSnackbar
import app.navigation.NotificationPreferencesAdapter
import app.navigation.PrefsDecoration
import app.navigation.toAdapterItem
import app.ui.observers.UIEventObserver
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentGenericNotificationBinding

class NotificationOnThePitchFragment : Fragment() {
    /**
     * Holds the latest mapping job so that a newer state can cancel an older one before it submits
     * stale items.
     */
    private var renderJob: Job? = null

    /**
     * The layout's root is itself the list view that onViewCreated sets up.
     */
    private var binding: FragmentGenericNotificationBinding by FragmentViewBindingDelegate(this, FragmentGenericNotificationBinding::bind)
    private val viewModel: NotificationOnThePitchViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var tracker: AnalyticsTracker

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as App).appComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentGenericNotificationBinding.inflate(inflater)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = NotificationPreferencesAdapter()
        binding.root.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(NotificationPreferencesAdapter.styleConfig)
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            // Items are mapped off the main thread and submitted on the main thread.
            renderJob?.cancel()
            // The view lifecycle's scope cancels this job when the view is destroyed, so items are
            // not submitted to a dead adapter.
            renderJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                // The option's string resource is turned into text only when a toggle changes,
                // then passed on with the tag names and new state.
                val onCheckedChange = { tagNames: List<String>, checked: Boolean, optionNameRes: Int ->
                    viewModel.setChecked(tagNames, checked, getString(optionNameRes))
                }
                val items = state.items.map { it.toAdapterItem(onCheckedChange) }
                withContext(Dispatchers.Main) {
                    adapter.submitList(items)
                }
            }
        }

        viewModel.uiEventsObserver.observe(viewLifecycleOwner, UIEventObserver { decoration ->
            when (decoration) {
                // An EmptyDecoration event shows the change-alert error text as a snackbar.
                PrefsDecoration.EmptyDecoration ->
                    showSnackbar(
                        getString(R.string.notification_preferences_change_alert_error)
                    )
            }

        })

        // Screen tracking starts again each time the view is created.
        tracker.startScreenTracking(
            ArticleTrackingData("On the pitch"),
            this
        )

    }

    companion object { fun newInstance() = NotificationOnThePitchFragment() }
}

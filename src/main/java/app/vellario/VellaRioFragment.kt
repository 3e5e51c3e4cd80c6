/*
 * Shows the fixtures held by VellaRioViewModel in a list and turns a card's bell into a match
 * alert subscription. onAttach fetches the view model factory from the app component, which the
 * lazy viewModels delegate needs before onCreate first reads the view model. onViewCreated wires
 * the adapter, renders each state through ScoresRenderer and shows a snackbar for the
 * EmptyDecoration event. toggleAlert builds the alert tag, runs the toggle job in the view model's
 * scope and records the tag with NotificationManager2.
 */
package app.vellario

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.alerts.Sport
import app.bridge.model.FixtureItem
import app.di2.AppComponent
import app.events.MatchEvent
import app.fixture.toDate
import app.navigation.PrefsDecoration
import app.notification.NotificationManager2
import app.ui.observers.UIEventObserver
import app.util2.dpToPx
import app.util2.observeNotNull
import app.util2.showSnackbar
import com.cysanix.notification.tags.core.data.models.createFixtureTag
import com.incrowd.icutils.utils.ui.viewBinding
import fixtures.FixturesAdapter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentFixturesBinding

/**
 * Live scores: today's matches, those of the club's competitions first, as fixture cards refreshed every 30 s while
 * there are any. A card opens the match centre; its bell toggles the match alert.
 */
class VellaRioFragment : Fragment() {

    /**
     * Set in onAttach; reading viewModel before then fails, because this lateinit field is still
     * unset.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: VellaRioViewModel by viewModels { viewModelFactory }
    internal var binding: FragmentFixturesBinding by viewBinding(FragmentFixturesBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw if the application is not App or its component is not AppComponent.
        viewModelFactory = ((requireActivity().application as App).appComponent as AppComponent)
            .viewModelFactoryProvider.get()
    }

    /**
     * onAttach has already run by now, so the factory exists when viewModel is first read below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A kept view model already has its list and its refresh running.
        if (viewModel.state.value?.fixtures == null) viewModel.loadFixtures(isRefreshing = false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentFixturesBinding.bind(inflater.inflate(R.layout.fragment_fixtures, container, false))
            .also { binding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = FixturesAdapter(
            onItemClick = { item -> viewModel.navigator.post(MatchEvent(item.id)) },
            onMatchStartClicked = ::toggleAlert
        )
        binding.fixtures.adapter = adapter
        binding.fixtures.layoutManager = LinearLayoutManager(binding.fixtures.context)
        binding.fixtures.addItemDecoration(
            SpacingItemDecoration(defaultItemDecoration = Insets(16.dpToPx(), 4.dpToPx()), lastItemOffset = 16.dpToPx())
        )
        // Bound to viewLifecycleOwner, so a recreated view gets one renderer with its new adapter,
        // and the old view's observer is dropped.
        viewModel.state.observeNotNull(viewLifecycleOwner, ScoresRenderer(this, adapter))
        viewModel.events.observe(viewLifecycleOwner, UIEventObserver { event ->
            if (event == PrefsDecoration.EmptyDecoration) {
                showSnackbar(getString(R.string.notification_preferences_change_alert_error))
            }
        })
    }

    /** A bell that is off subscribes to the match's alerts; one that is on unsubscribes. */
    private fun toggleAlert(item: FixtureItem) {
        // Only a DISABLED bell subscribes; any other state makes enable false and so unsubscribes.
        val enable = item.notifierState == FixtureItem.ButtonState.DISABLED
        // The tag expires a day after the match date, e.g. a match on day D expires on D plus one
        // day; a null date gives no expiry.
        val tag = createFixtureTag(item.id, Sport.FOOTBALL, enable, item.date?.plusDays(1)?.toDate())
        // The Default dispatcher keeps the job off the main thread; failures go to
        // ScoresExceptionHandler with the view model.
        viewModel.viewModelScope.launch(Dispatchers.Default + ScoresExceptionHandler(CoroutineExceptionHandler, viewModel)) {
            FixtureNotificationToggleJob(viewModel, tag, item, enable).run()
        }
        // Runs at once on the calling thread, without waiting for the launched job.
        NotificationManager2.addTag(tag.name, tag.value.toString(), saveTag = false)
    }
}

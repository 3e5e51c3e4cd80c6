/*
 * Shows the off-the-pitch notification preferences in a list, with the RecyclerView as the
 * binding's root view. onAttach takes the dependencies from the app component. It must run before
 * the view model is first read, because the view model's lazy factory needs them. Once the view
 * exists, each view state is rendered into the adapter inside a coroutine, one error event shows a
 * snackbar, and screen tracking starts.
 */
package app.notifications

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
import app.analytics.events.ArticleTrackingData
import app.events.AnalyticsTracker
import app.navigation.NotificationPreferencesAdapter
import app.navigation.PrefsDecoration
import app.ui.observers.UIEventObserver
import app.util2.showSnackbar
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentGenericNotificationBinding

class GenericNotificationFragment : Fragment() {

    /**
     * Holds the view binding. It is set in onCreateView and read in onViewCreated.
     */
    private var binding by FragmentViewBindingDelegate(this, FragmentGenericNotificationBinding::bind)

    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created lazily on first access through viewModelFactory, so reading it before onAttach would
     * hit an uninitialised lateinit property.
     */
    internal val viewModel: NotificationOffThePitchViewModel by viewModels { viewModelFactory }

    private lateinit var tracker: AnalyticsTracker

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as App).appComponent()
            .run {
                // Qualified with the fragment so that the value goes to this fragment's property,
                // not to the component's own viewModelFactory inside run.
                this@GenericNotificationFragment.viewModelFactory = this.viewModelFactory.get()
                tracker = this.broadcasterConfig.get()
            }
    }

    /**
     * Inflates with no parent and binds the result, storing the binding so that later callbacks
     * can reach the views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentGenericNotificationBinding.bind(inflater.inflate(R.layout.fragment_generic_notification, null, false))
            .also {
                binding = it
            }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = NotificationPreferencesAdapter()
        with(binding.root) {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(NotificationPreferencesAdapter.styleConfig)
        }
        // Each state is rendered in a main-thread coroutine because render suspends. The view
        // lifecycle scope ends that work along with the view.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                state.render(adapter)
            }
        }
        viewModel.events.observe(viewLifecycleOwner, UIEventObserver {
            // Only the EmptyDecoration event shows the preference-change error snackbar, and every
            // other event is ignored here.
            if (it == PrefsDecoration.EmptyDecoration) {
                showSnackbar(text = getString(R.string.notification_preferences_change_alert_error))
            }
        })

        // Starts screen tracking labelled "Off the pitch" and passes this fragment.
        tracker.startScreenTracking(ArticleTrackingData("Off the pitch"), this)
    }

    /** The renderer (renderAlerts) in the form this screen calls it. */
    private suspend fun NotificationOffThePitchViewModel.ViewState.render(adapter: NotificationPreferencesAdapter) =
        renderAlerts(this@GenericNotificationFragment, adapter)

    companion object
}

/** The off-the-pitch alerts screen under the name its renderer gives it. */
typealias NotificationOffThePitchFragment = GenericNotificationFragment


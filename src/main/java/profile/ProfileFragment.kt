/*
 * Shows the profile menu as a RecyclerView list. onAttach takes the view-model factory and the
 * tracker from the app component, and both must be set before any view model is touched. The
 * activity-wide user-details model reloads on every resume. Each auth state it emits makes
 * ProfileViewModel rebuild its menu on the IO dispatcher. The resulting ViewState entries are
 * mapped to adapter items inside subscribeAsync and then submitted to the adapter. A tap on an
 * item posts that entry's navigation event to the view model's navigator.
 */
package profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.account.UserDetailsViewModel
import app.analytics.events.ArticleTrackingData
import app.bridge.model.AuthState
import app.util2.subscribeAsync
import app.di2.AppComponent
import logging.ErrorLogger
import app.events.AnalyticsTracker
import app.events.CoroutineErrors
import androidx.lifecycle.viewModelScope
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.viewBinding
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.launch
import menu2.MenuAdapter
import menu2.MenuEntry
import uk.co.tallevel.fli.palace.App
import app.ui.binding.GenericMenuBinding as FragmentGenericMenuBinding

/**
 * A profile screen showing a menu of navigation entries.
 */
class ProfileFragment : Fragment() {

    /**
     * The root of this binding is used as the RecyclerView itself. It is assigned in onCreateView,
     * before onViewCreated reads it.
     */
    private var binding by viewBinding(FragmentGenericMenuBinding::bind)
    private val disposables by lifecycleDisposable()
    private lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var tracker: AnalyticsTracker
    /**
     * The lazy delegate calls the factory lambda only on first access, and by then onAttach has
     * set viewModelFactory.
     */
    private val viewModel: ProfileViewModel by viewModels { viewModelFactory }
    /**
     * Scoped to the activity, so other fragments in the same activity share this instance and its
     * state.
     */
    private val entitlementsViewModel: UserDetailsViewModel by activityViewModels { viewModelFactory }

    companion object {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the application is not App.
        val appComponent = (requireActivity().application as App).appComponent as AppComponent

        viewModelFactory = appComponent.viewModelFactory.get()
        tracker = appComponent.broadcasterConfig.get()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FragmentGenericMenuBinding.inflate(inflater).also { binding = it }.root
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume means returning to this screen refreshes the auth state and,
        // through the observer below, the menu.
        entitlementsViewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is created for each view, so a recreated view starts with an empty list
        // until the next state arrives.
        val adapter = MenuAdapter()

        binding.root.apply {
            this.adapter = adapter

            // Turning off change animations stops changed items from cross-fading when rebound.
            // The cast assumes the default animator, which is a SimpleItemAnimator.
            layoutManager = LinearLayoutManager(context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            addItemDecoration(MenuAdapter.defaultConfig)
        }

        // Owned by the fragment rather than its view. Every auth state, signed in or not, starts
        // loadUserState in the view model's scope, and uncaught errors go to the shared handler.
        entitlementsViewModel.state.observe(this) { state ->
            viewModel.viewModelScope.launch(viewModel.dispatchers.io + CoroutineErrors.exceptionHandler) {
                viewModel.loadUserState(state is AuthState.LoggedIn)
            }
        }

        // Observed with the view's lifecycle. Mapping failures are logged, and each subscription
        // is kept in disposables.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            subscribeAsync {
                state.items
                    .map {
                        // Each NavigationEntry becomes an ActionItem whose click posts that
                        // entry's event. Each separator becomes the single SpacerItem object.
                        when (it) {
                            is MenuEntry.NavigationEntry -> MenuAdapter.MenuItem2.ActionItem(
                                it.titleRes,
                                { viewModel.navigator.post(it.navigationEvent) },
                                it.style
                            )
                            is MenuEntry.SeparatorEntry -> MenuAdapter.MenuItem2.SpacerItem
                        }
                    }
            }.subscribeBy(
                onSuccess = {
                    adapter.submitList(it)
                },
                onError = { ErrorLogger.e(it) }
            ).addTo(disposables)
        }
        // Screen tracking is started under the name "Profile" for this fragment.
        tracker.startScreenTracking(
            trackingData = ArticleTrackingData(name = "Profile"),
            fragment = this
        )
    }


}

/*
 * Shows the onboarding notification screen with an image and back, continue and skip buttons, and
 * tracks it as a screen. Dependencies come from the application's component in onAttach, which
 * must run before the view model or tracker is used. Back pops one fragment, while continue and
 * skip end onboarding through the view model's action dispatcher.
 */
package onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.events.LoadingState
import app.onboarding.OnboardingViewModel
import app.analytics.events.ArticleTrackingData
import app.events.AnalyticsTracker
import app.imageloader.loadUrlDefaults
import app.di2.AppComponent
import com.incrowd.icutils.utils.ui.viewBinding
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentOnboardingNotificationBinding

class OnboardingNotificationFragment : Fragment() {
    /**
     * The binding is also assigned in onCreateView, so views can be read from onViewCreated
     * onward.
     */
    private var binding by viewBinding(FragmentOnboardingNotificationBinding::bind)

    private val viewModel: OnboardingViewModel by viewModels(
        factoryProducer = { viewModelFactory }
    )

    /**
     * Read lazily by the viewModels factoryProducer, so it must be set in onAttach before
     * viewModel is first accessed.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var tracker: AnalyticsTracker

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails with ClassCastException if the application is not App or its component is not
        // AppComponent.
        val appComponent = (requireActivity().application as App).appComponent() as AppComponent

        viewModelFactory = appComponent.viewModelFactory.get()
        tracker = appComponent.broadcasterConfig.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // against the container.
        val view = inflater.inflate(R.layout.fragment_onboarding_notification, null, false)
        return FragmentOnboardingNotificationBinding.bind(view).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageView.loadUrlDefaults(getString(R.string.onboarding_notification_image_url))

        binding.backButton.setOnClickListener {
            // Removes only the top back stack entry.
            parentFragmentManager.popBackStack()
        }

        // Continue and skip behave the same: both clear the fragment back stack up to and
        // including the entry named "1", then finish onboarding (LoadingState).
        binding.continueButton.setOnClickListener {
            parentFragmentManager.popBackStack("1", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            viewModel.actions.dispatch(LoadingState)
        }

        binding.skipButton.setOnClickListener {
            parentFragmentManager.popBackStack("1", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            viewModel.actions.dispatch(LoadingState)
        }

        // Tracking starts on each view creation, with the name Notifications and page title
        // onboarding.
        tracker.startScreenTracking(
            ArticleTrackingData("Notifications", pageTitle = "onboarding"),
            this,
        )
    }

    companion object
}

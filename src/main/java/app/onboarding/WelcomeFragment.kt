/*
 * Welcome screen with login, register and skip buttons. onAttach takes the view model factory and
 * analytics tracker from the application's component, so it must run before the viewModels
 * delegate or the tracker is touched. onCreateView inflates and binds the layout. onViewCreated
 * then loads the header image, gives each button an OnboardingClickListener with its own index,
 * and starts screen tracking.
 */
package app.onboarding

import app.analytics.events.ArticleTrackingData
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.incrowd.icutils.utils.ui.viewBinding
import databinding.FragmentOnboardingWelcomeBinding
import app.di2.AppComponent as AppComponentImpl
import app.events.AnalyticsTracker
import app.imageloader.loadUrlDefaults
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import app.onboarding.OnboardingClickListener as ArticleFontMapper

class WelcomeFragment : Fragment() {

    /**
     * Assigned in onAttach; as a lateinit, reading it earlier throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var tracker: AnalyticsTracker
    private var binding: FragmentOnboardingWelcomeBinding by viewBinding(WelcomeBindingFunction)
    val viewModel: WelcomeViewModel by viewModels { viewModelFactory }

    companion object {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val application = requireActivity().application as App
        val component = application.component as AppComponentImpl
        viewModelFactory = component.viewModelFactoryProvider.get()
        tracker = component.analyticsTrackerProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with a null parent, so no layout params from the container are
        // applied to its root.
        val view = inflater.inflate(R.layout.fragment_onboarding_welcome, null, false)
        val binding = FragmentOnboardingWelcomeBinding.bind(view)
        this.binding = binding
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageView.loadUrlDefaults(getString(R.string.onboarding_welcome_image_url))
        // The indices 0, 1 and 2 tell the shared listener type which of the three buttons it
        // serves.
        binding.loginButton.setOnClickListener(ArticleFontMapper(this, 0))
        binding.registerButton.setOnClickListener(ArticleFontMapper(this, 1))
        binding.skipButton.setOnClickListener(ArticleFontMapper(this, 2))
        tracker.startScreenTracking(ArticleTrackingData("Preview", pageTitle = "onboarding"), this)
    }

}

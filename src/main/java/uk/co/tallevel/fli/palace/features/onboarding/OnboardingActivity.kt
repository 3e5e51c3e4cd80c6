/*
 * Hosts the onboarding flow in one fragment container. onCreate injects the view model factory,
 * inflates the layout, sends the view model's events through an OnboardingEventHandler bound to
 * this activity, and on a fresh start asks the navigator for the OfflineState screen. showFragment
 * is how screens are swapped into the container: it picks a fade or slide animation set, then
 * passes everything to showContent.
 */
package uk.co.tallevel.fli.palace.features.onboarding

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import app.events.OfflineState
import app.events.TransitionAnimation
import app.notify.replaceFragment as showContent
import app.ui.observers.UIEventObserver
import app.onboarding.OnboardingEventHandler
import app.onboarding.OnboardingViewModel
import onboardingui.OnboardingBinding
import register.OnboardingResultContract
import app.ui.support.OnboardingResultHandler
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

class OnboardingActivity : BaseActivity() {

    lateinit var binding: OnboardingBinding

    /**
     * Must be assigned before viewModel is first read, since the viewModels delegate reads this
     * lateinit factory on first use and would throw if it is unset.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    val viewModel by viewModels<OnboardingViewModel> { viewModelFactory }

    /**
     * Registered as a field initializer because the activity result API requires registration
     * before the activity reaches STARTED.
     */
    val launcher: ActivityResultLauncher<Boolean> =
        registerForActivityResult(OnboardingResultContract, OnboardingResultHandler(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent().viewModelFactory().also { viewModelFactory = it }

        super.onCreate(savedInstanceState)

        binding = OnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.events.observe(this, UIEventObserver(OnboardingEventHandler(this)))

        // Runs only on first creation; after recreation the fragment manager restores the shown
        // screen, and navigating again would add another one over it.
        if (savedInstanceState == null) {
            viewModel.navigator.navigate(OfflineState)
        }
    }

    /**
     * The default tag is the fragment's canonical class name, which is null for anonymous or local
     * classes.
     */
    fun showFragment(
        fragment: Fragment,
        tag: String? = fragment.javaClass.canonicalName,
        useFade: Boolean = false,
        addToBackStack: Boolean = true,
        allowStateLoss: Boolean = false
    ) {
        // The fade set leaves its last two slots null; the slide set pairs
        // enter_from_right/exit_to_left with the mirrored enter_from_left/exit_to_right.
        val transitionAnimation = if (useFade) TransitionAnimation(
            R.anim.fade_enter,
            R.anim.fade_exit,
            null,
            null
        ) else TransitionAnimation(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        showContent(
            supportFragmentManager,
            binding.container.id,
            fragment,
            tag,
            useFade,
            addToBackStack,
            allowStateLoss,
            transitionAnimation
        )
    }

    companion object {
        /**
         * Holds 0, the same value as the platform's Activity.RESULT_CANCELED.
         */
        const val RESULT_CANCELED = 0
    }
}

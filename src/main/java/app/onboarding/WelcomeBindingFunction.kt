/*
 * Turns an inflated welcome-screen view into its generated binding, as a function object the
 * viewBinding delegate accepts.
 */
package app.onboarding

import android.view.View
import databinding.FragmentOnboardingWelcomeBinding

object WelcomeBindingFunction : (View) -> FragmentOnboardingWelcomeBinding {
    override fun invoke(v: View) = FragmentOnboardingWelcomeBinding.bind(v)
}

/*
 * Exposes OnboardingActions on the injected event bus as a plain Java field.
 */
package app.onboarding

import androidx.lifecycle.ViewModel
import app.events.EventBus

class WelcomeViewModel(private val navigator: EventBus) : ViewModel() {
    @JvmField
    val actions = OnboardingActions(navigator)
}

package onboarding

import app.util2.BaseViewModel
import app.events.EventBus

/**
 * The navigator event bus is held, but no members are declared here.
 */
class OnboardingViewModel(
    private val navigator: EventBus,
) : BaseViewModel() {
}

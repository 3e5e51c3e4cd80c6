package onboarding

import app.base.BaseViewModel
import app.events.EventBus

/**
 * The navigator event bus is held, but no members are declared here.
 */
class OnboardingViewModel(
    private val navigator: EventBus,
) : BaseViewModel() {
}

/*
 * Checks that onboarding actions, whether dispatched by the welcome or onboarding view model or
 * posted to the shared EventBus, come out in order as the FlaggedState values OnboardingViewModel
 * emits. Both view models share the EventBus object, which is how the welcome screen's presses
 * reach the onboarding flow.
 */
package app.onboarding

import app.account.OnboardingPrefs
import app.events.EmptyState
import app.events.EventBus
import app.events.FlaggedState
import app.events.LoadingState
import app.events.LoginPressed
import app.events.LoginState
import app.events.MoreEvent
import app.events.OfflineState
import app.events.RegisterPressed
import app.events.SkipPressed
import app.events.SuccessState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The onboarding steps the screens' actions lead to, in the order the flow takes them. */
@RunWith(RobolectricTestRunner::class)
class OnboardingStepsTest {
    /**
     * In-memory prefs with both flags false, so no stored state from another test changes the
     * steps.
     */
    private val prefs = object : OnboardingPrefs {
        override var isNotifierPromptSeen = false
        override var isOnboardingFinished = false
    }

    @Test
    fun welcomeButtonsLoginRegistrationAndTheNotificationStepLeadToTheirStates() {
        val viewModel = OnboardingViewModel(EventBus, prefs)
        val seen = mutableListOf<FlaggedState>()
        // observeForever needs no lifecycle owner; every emitted wrapper's content is recorded for
        // the final comparison.
        viewModel.events.observeForever { seen += it.content }
        val welcome = WelcomeViewModel(EventBus)

        viewModel.navigator.navigate(OfflineState) // the activity's first step: the welcome screen
        welcome.actions.dispatch(LoginPressed) // the login screen
        EventBus.post(MoreEvent) // not an onboarding state: never reaches the screen
        welcome.actions.dispatch(RegisterPressed) // the registration activity
        viewModel.actions.dispatch(SuccessState) // a registration came back: the notifications step
        welcome.actions.dispatch(SkipPressed) // skipping goes to the notifications step as well
        viewModel.actions.dispatch(LoadingState) // that step's continue or skip: onboarding finishes

        // Seven inputs give six states: OfflineState, EmptyState for login, LoginState for
        // register, then SuccessState twice, from the registration result and the skip, and
        // LoadingState; MoreEvent adds nothing.
        assertEquals(listOf(OfflineState, EmptyState, LoginState, SuccessState, SuccessState, LoadingState), seen)
        // Called by hand, as no ViewModelStore owns this view model to clear it.
        viewModel.onCleared()
    }
}

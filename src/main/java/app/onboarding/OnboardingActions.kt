/*
 * Translates welcome-screen presses into the states posted on the navigation bus and forwards any
 * other BusEvent unchanged.
 */
package app.onboarding

import app.events.BusEvent
import app.events.EmptyState
import app.events.EventBus
import app.events.LoginPressed
import app.events.LoginState
import app.events.RegisterPressed
import app.events.SkipPressed
import app.events.SuccessState

/**
 * What the onboarding screens dispatch, posted on the navigation bus: the welcome buttons become
 * the states OnboardingEventHandler shows (login: the login screen with SuccessState on success;
 * register: the registration activity; skip: the notifications step), any other event goes as it
 * is.
 */
class OnboardingActions(private val navigator: EventBus) {
    fun dispatch(action: BusEvent) {
        navigator.post(
            when (action) {
                // Branches compare the action with these values by equality; everything else,
                // including events that are already states, is reposted untouched.
                LoginPressed -> EmptyState
                RegisterPressed -> LoginState
                SkipPressed -> SuccessState
                else -> action
            }
        )
    }
}

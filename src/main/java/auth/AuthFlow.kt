/*
 * Keeps the auth flow's current step and drives AuthNavigator from it. start records a step and
 * opens sign-up or sign-in, and startWithIntent switches to the sign-up of matching length. The
 * completion callbacks only move step on and never navigate.
 */
package auth

import auth.AuthFragment.AuthStep

/**
 * Which auth screen comes next, for AuthFragment (its navigator): the first one from the step the
 * host asked for, sign-up from sign-in's "Create an account", sign-in again after a password reset.
 * [step] tells where the flow stands; the profile repository is the host's, kept for the profile
 * steps (CHECK_PROFILE_COMPLETION).
 */
class AuthFlow(val profileRepository: ProfileRepository, private val navigator: AuthNavigator) {

    /**
     * Stays SIGN_IN_SHORT until start or a callback changes it; outside code can only read it.
     */
    var step: AuthStep = AuthStep.SIGN_IN_SHORT
        private set

    /** Shows the first screen of [step]: sign-up for the sign-up steps, sign-in for the rest. */
    fun start(step: AuthStep) {
        this.step = step
        when (step) {
            AuthStep.SIGN_UP_SHORT, AuthStep.SIGN_UP_FULL -> navigator.showSignUpWithEmail("")
            else -> navigator.showSignIn(null)
        }
    }

    /** The user asked to create an account: the sign-up step of the same length. */
    fun startWithIntent() {
        // Only SIGN_IN_FULL leads to SIGN_UP_FULL; every other step, a profile step included,
        // leads to SIGN_UP_SHORT.
        start(if (step == AuthStep.SIGN_IN_FULL) AuthStep.SIGN_UP_FULL else AuthStep.SIGN_UP_SHORT)
    }

    /** Signed in: what is left is checking the profile. */
    fun onProfileUpdated() {
        step = AuthStep.CHECK_PROFILE_COMPLETION
    }

    /** Signed up: the new account's profile is not complete yet. */
    fun onSignInUpcomplete() {
        step = AuthStep.INCOMPLETE_PROFILE
    }

    /** The reset link is sent: back to sign-in. */
    fun onCompletePasswordReset() {
        start(AuthStep.SIGN_IN_SHORT)
    }
}

/*
 * Two onboarding flags whose backing storage is left to implementations.
 */
package app.account

interface OnboardingPrefs {
    var isNotifierPromptSeen: Boolean
    var isOnboardingFinished: Boolean
}

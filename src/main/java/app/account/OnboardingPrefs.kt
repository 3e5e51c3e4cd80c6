package app.account

/**
 * Flags that default to false until set.
 */
internal interface OnboardingPrefs {
    var isNotifierPromptSeen: Boolean
    var isOnboardingFinished: Boolean
}

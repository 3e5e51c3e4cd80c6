/*
 * Stores the onboarding flags in SharedPreferences, reading false for keys never written. Setters
 * use apply, which updates memory at once and writes to disk asynchronously.
 */
package app.account

import android.content.SharedPreferences

internal class SharedPrefsOnboardingPrefs(
    private val prefs: SharedPreferences
) : OnboardingPrefs {
    override var isNotifierPromptSeen: Boolean
        get() = prefs.getBoolean("PREF_SEEN_NOTIFIER_PROMPT", false)
        set(seen) = prefs.edit().putBoolean("PREF_SEEN_NOTIFIER_PROMPT", seen).apply()

    override var isOnboardingFinished: Boolean
        get() = prefs.getBoolean("PREF_ONBOARDING_FINISHED", false)
        set(finished) = prefs.edit().putBoolean("PREF_ONBOARDING_FINISHED", finished).apply()
}

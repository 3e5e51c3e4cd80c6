/*
 * A ViewModel that holds an OnboardingPrefs instance for its views.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.account.OnboardingPrefs

class PreferencesViewModel(val prefsManager: OnboardingPrefs) : ViewModel()

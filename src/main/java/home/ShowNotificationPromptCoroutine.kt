/*
 * Emits BackEvent once, then records in prefs that the notification prompt was shown.
 */
package home

import app.events.BackEvent

internal suspend fun showNotificationPrompt(viewModel: HomeViewModel) {
	if (!viewModel.prefsManager.isNotificationPromptShown()) {
		viewModel.navigator.emit(BackEvent)
		viewModel.prefsManager.setNotificationPromptShown(true)
	}
}

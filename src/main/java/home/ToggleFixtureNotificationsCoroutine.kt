/*
 * Sets the device tag and tracks the fixture notification change, then runs the one-time
 * notification prompt on the IO dispatcher.
 */
package home

import app.bridge.model.FixtureItem
import com.cysanix.notification.tags.core.data.models.DeviceTag
import kotlinx.coroutines.withContext

internal suspend fun toggleFixtureNotifications(viewModel: HomeViewModel, tag: DeviceTag, fixture: FixtureItem, isUnsubscribing: Boolean) {
	viewModel.tagsMediator.setTags(listOf(tag))
	viewModel.tracker.trackNotification(fixture, isUnsubscribing)

	withContext(viewModel.coroutineDispatchers.io) {
		showNotificationPrompt(viewModel)
	}
}

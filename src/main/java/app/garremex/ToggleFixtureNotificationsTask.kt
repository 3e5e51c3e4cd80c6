/*
 * Applies one fixture's notification tag through the view model's tags mediator and records the
 * toggle in analytics. On the first toggle only, it then sends the user back.
 */
package app.garremex

import app.bridge.model.FixtureItem
import app.events.BackEvent
import com.cysanix.notification.tags.core.data.models.DeviceTag
import kotlinx.coroutines.withContext

class ToggleFixtureNotificationsTask(
    private val viewModel: GarreMexViewModel,
    private val tag: DeviceTag,
    private val fixture: FixtureItem,
    private val enabled: Boolean
) {
    suspend fun execute() {
        viewModel.tagsMediator.updateTags(listOf(tag))
        viewModel.tracker.trackFixtureToggle(fixture, enabled)

        // Runs on the main dispatcher because navigating touches the UI. Setting the flag after
        // navigating means later toggles skip the BackEvent.
        withContext(viewModel.coroutineDispatchers.main) {
            if (!viewModel.prefsManager.isNotifierPromptSeen) {
                viewModel.navigator.navigate(BackEvent)
                viewModel.prefsManager.isNotifierPromptSeen = true
            }
        }
    }
}

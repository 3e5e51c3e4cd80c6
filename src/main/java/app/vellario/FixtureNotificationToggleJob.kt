/*
 * Applies one fixture's notification tag change through the view model's tags mediator and records
 * the toggle with the tracker. Then, on the main thread and only while the notifier prompt is
 * unseen, it navigates back and marks the prompt seen, so later toggles skip that navigation.
 */
package app.vellario

import app.bridge.model.FixtureItem
import app.events.BackEvent
import com.cysanix.notification.tags.core.data.models.DeviceTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FixtureNotificationToggleJob(
    private val viewModel: VellaRioViewModel,
    private val tag: DeviceTag,
    private val fixtureEntry: FixtureItem,
    private val enable: Boolean
) {
    suspend fun run() {
        viewModel.tagsMediator
            .updateTags(
                tags = listOf(tag),
            )
        viewModel.tracker.trackFixtureToggle(
            fixtureItem = fixtureEntry,
            enabled = enable
        )
        withContext(Dispatchers.Main) {
            if (!viewModel.prefsManager.isNotifierPromptSeen) {
                viewModel.navigator.navigate(BackEvent)
                viewModel.prefsManager.isNotifierPromptSeen = true
            }
        }
    }
}

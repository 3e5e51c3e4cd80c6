/*
 * Stores the toggled tags through the view model's tags mediator, then tracks the toggle; tracking
 * is skipped if the update throws.
 */
package notifications.onthepitch

import com.cysanix.notification.tags.core.data.models.DeviceTag

class AlertChangedCoroutine(
    private val viewModel: NotificationOnThePitchViewModel,
    private val deviceTags: List<DeviceTag>,
    private val tagName: String,
    private val enabled: Boolean
) {
    suspend fun run() {
        viewModel.tagsMediator.updateDeviceTags(deviceTags)
        viewModel.tracker.trackOptionToggle(tagName, enabled)
    }
}

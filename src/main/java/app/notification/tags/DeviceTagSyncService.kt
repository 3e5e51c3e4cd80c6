/*
 * Declares a suspending call that sends a list of device tags.
 */
package app.notification.tags

import com.cysanix.notification.tags.core.data.models.DeviceTag

interface DeviceTagSyncService {
    suspend fun syncDeviceTags(tags: List<DeviceTag>)
}

package app.notification.tags

import com.cysanix.notification.tags.core.data.models.AssociatedId
import com.cysanix.notification.tags.core.data.models.DeviceTag

/**
 * Registers a device for notifications. Version numbers and coordinates may be null; the ids, tags
 * and subscription flag are sent as given.
 */
interface DeviceRegistrationService {
    suspend fun register(
        appId: String,
        deviceToken: String,
        deviceType: String,
        majorVersion: Int?,
        minorVersion: Int?,
        timezone: String,
        latitude: Double?,
        longitude: Double?,
        locale: String,
        associatedIds: List<AssociatedId>,
        tags: List<DeviceTag>,
        isSubscribed: Boolean
    )
}

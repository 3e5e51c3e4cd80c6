/*
 * Declares a suspending device registration call in which every field is optional and defaults to
 * null, so callers pass only what they have. syncData defaults to false.
 */
package app.notification.tags

import com.cysanix.notification.tags.core.data.models.AssociatedId
import com.cysanix.notification.tags.core.data.models.DeviceTag

interface DeviceRegistrationService {
    suspend fun register(
        token: String? = null,
        version: String? = null,
        os: String? = null,
        sessionCount: Int? = null,
        sessionDuration: Int? = null,
        language: String? = null,
        latitude: Double? = null,
        longitude: Double? = null,
        lastSessionDate: String? = null,
        associatedIds: List<AssociatedId>? = null,
        initialTags: List<DeviceTag>? = null,
        syncData: Boolean = false
    )
}

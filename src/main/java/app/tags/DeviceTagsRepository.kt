/*
 * Registers this device with the tags service and keeps the local tag table in step. register
 * builds one upsert request. It creates the device unless a SharedPreferences flag says it already
 * exists, and otherwise updates it. It then either reloads tags from the server or stores the
 * given initial tags locally. syncDeviceTags calls register with syncData false and the given
 * tags. All of register's work runs on the io dispatcher.
 */
package app.tags

import android.content.SharedPreferences
import androidx.core.content.edit
import app.alerts.Alert
import app.util2.CoroutineDispatchers
import app.notification.tags.DeviceRegistrationService
import app.notification.tags.DeviceTagSyncService
import com.cysanix.notification.tags.core.common.DeviceExistsException
import com.cysanix.notification.tags.core.data.TagsDao
import com.cysanix.notification.tags.core.data.TagsService
import com.cysanix.notification.tags.core.data.models.ApiUpsertDeviceRequest
import com.cysanix.notification.tags.core.data.models.AssociatedId
import com.cysanix.notification.tags.core.data.models.DeviceTag
import com.cysanix.notification.tags.core.data.models.EntityTag
import fixture.tags.unwrapResponse
import kotlinx.coroutines.withContext

class DeviceTagsRepository(
    private val preferences: SharedPreferences,
    private val service: TagsService,
    private val dao: TagsDao,
    private val clientId: String,
    private val deviceId: String,
    private val dispatchers: CoroutineDispatchers = CoroutineDispatchers()
) : DeviceRegistrationService, DeviceTagSyncService {

    /**
     * Taken from the dao once, when the repository is constructed.
     */
    val tags = dao.getTags()

    override suspend fun register(
        token: String?,
        version: String?,
        os: String?,
        sessionCount: Int?,
        sessionDuration: Int?,
        language: String?,
        latitude: Double?,
        longitude: Double?,
        lastSessionDate: String?,
        associatedIds: List<AssociatedId>?,
        initialTags: List<DeviceTag>?,
        syncData: Boolean
    ): Unit = withContext(dispatchers.io) {
        // Location is set only when both coordinates are present; for example, latitude 51.5 with
        // a null longitude sends null.
        val deviceData = ApiUpsertDeviceRequest(
            deviceId = deviceId,
            appVersion = version,
            osVersion = os,
            sessionCount = sessionCount,
            duration = sessionDuration,
            language = language,
            location = if (latitude != null && longitude != null) listOf(latitude, longitude) else null,
            lastSession = lastSessionDate,
            associatedIds = associatedIds,
            tags = initialTags
        )

        // The flag defaults to false, so a fresh install always tries createDevice first.
        if(!preferences.getBoolean("NOTIFICATION_TAGS_IS_DEVICE_CREATED", false)) {
            // The flag is written only after createDevice and unwrapResponse both succeed; a
            // failure leaves it false, so the next call tries to create again.
            val result = runCatching {
                service.createDevice(clientId, deviceData).unwrapResponse()
                preferences.edit {
                    putBoolean("NOTIFICATION_TAGS_IS_DEVICE_CREATED", true)
                }
            }

            result.exceptionOrNull()?.let {
                when(it) {
                    is DeviceExistsException -> {
                        service.updateDevice(clientId, deviceId, token, deviceData)
                    }
                    else -> throw it
                }
            }
        } else {
            // The token is sent only to updateDevice; the create request above does not set a
            // token.
            service.updateDevice(clientId, deviceId, token, deviceData)
        }

        if (syncData) {
            // Each server tag is converted with toEntityTag, which throws if a tag's value is
            // null.
            val updatedTags = service.getTags(clientId, deviceId).data.map {
                toEntityTag(it)
            }
            dao.deleteAll(updatedTags)
        } else {
            // A null initialTags list skips the insert entirely.
            initialTags?.let {
                dao.insert(it.map { tag -> toEntityTag(tag) })
            }
        }
    }

    override suspend fun syncDeviceTags(deviceTags: List<DeviceTag>) {
        register(
            syncData = false,
            initialTags = deviceTags
        )
    }

    /**
     * The value is force-unwrapped, so a tag whose value is null throws NullPointerException.
     */
    fun toEntityTag(tag: Alert): EntityTag {
        return EntityTag(
            name = tag.name,
            value = tag.value!!,
            expiry = tag.expiry
        )
    }
}

/*
 * Sends every tag change through one call, syncDeviceTags, and exposes the repository's tag flow
 * together with filtered and one-shot views of it. Readers collect tags or alerts to follow each
 * change, while matchScope reads the current alerts only once.
 */
package app.tags

import app.alerts.Alert
import app.alerts.AlertTarget
import com.cysanix.notification.tags.core.data.models.DeviceTag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * What the screens read and change of this device's notification tags, over the tags repository:
 * every change is sent for the device and then stored, so the flows below show it.
 */
class TagsMediator(private val tagsRepository: DeviceTagsRepository) {

    /** Every stored tag, again on each change. */
    val tags: Flow<List<Alert>> = tagsRepository.tags

    /** The stored tags that are alerts: for a team, a fixture or one of the known sport alerts. */
    val alerts: Flow<List<Alert>> = tags.map { stored -> stored.filter { it.type !is AlertTarget.Ignored } }

    /** The alerts stored now, one by one; ends after the last. */
    val matchScope: Flow<Alert> = flow { alerts.first().forEach { emit(it) } }

    /**
     * Every write method below ends here, so each one sends exactly the list it is given in a
     * single call; this class merges nothing into it.
     */
    suspend fun updateDeviceTags(tags: List<DeviceTag>) = tagsRepository.syncDeviceTags(tags)

    /**
     * updateTags, setTags and addTags all pass the list straight through. Despite their names,
     * none of them replaces or appends in a different way.
     */
    suspend fun updateTags(tags: List<DeviceTag>) = updateDeviceTags(tags)

    suspend fun setTags(tags: List<DeviceTag>) = updateDeviceTags(tags)

    suspend fun addTags(tags: List<DeviceTag>) = updateDeviceTags(tags)

    /**
     * Wraps the single tag in a one-element list.
     */
    suspend fun addTag(tag: DeviceTag) = updateDeviceTags(listOf(tag))

    /** The alert is turned off: the tag is sent with the value false. */
    suspend fun removeTag(tag: DeviceTag) = updateDeviceTags(listOf(tag.copy(value = false)))
}

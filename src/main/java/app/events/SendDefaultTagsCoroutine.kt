/*
 * Reads the stored match-scope tags on the IO dispatcher and returns early if any of them has the
 * same name as the first given tag; otherwise it queues a sync of all the given tags and adds them
 * to NotificationManager2 as string values without saving.
 */
package app.events

import notification.tags.core.NotificationTags
import app.notification.NotificationManager2
import com.cysanix.notification.tags.core.data.models.DeviceTag
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withContext

suspend fun TagsHelper.sendDefaultTags(tags: List<DeviceTag>) {
    val matchTags = withContext(dispatchers.io) {
        tagsMediator.matchScope.toList()
    }

    // stop if the first tag's name is already among the stored tags
    val isTagUniqueToMatches = matchTags.any { it.name == tags.first().name }
    if (isTagUniqueToMatches) return

    NotificationTags.enqueueSync(tags = tags)

    // When names repeat, the later tag wins: a=1 followed by a=2 maps to a="2".
    val tagsMap: Map<String, String> = tags.associateBy(
        { it.name }, { it.value.toString() }
    )

    NotificationManager2.addTags(tagsMap, save = false)
}

/*
 * Bundles the tag mediator and dispatchers that the sendDefaultTags and sendFsTag extensions read.
 */
package app.events

import app.util2.CoroutineDispatchers
import app.tags.TagsMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class TagsHelper(
    val tagsMediator: TagsMediator,
    val dispatchers: CoroutineDispatchers,
) {
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings.
     */
    val scope =
        CoroutineScope(SupervisorJob().plus(dispatchers.main))
}

/*
 * Models the rows of the tickets list as a sealed hierarchy, where each variant builds its id from
 * a resource id or a content id.
 */
package tickets

import app.events.SealedEvent
import java.util.UUID

sealed class ListItem(id: String) {

    class ActionItem(@androidx.annotation.StringRes val titleId: Int, val action: SealedEvent) :
        ListItem(titleId.toString())

    class LinkItem(@androidx.annotation.StringRes val linkId: Int, val url: String) :
        ListItem(linkId.toString())

    class SpacerItem(@androidx.annotation.DimenRes val sizeId: Int) : ListItem(sizeId.toString())

    /**
     * Content without a contentId gets a fresh random UUID, so its id differs on every
     * construction.
     */
    class ContentItem(val content: app.bridge.model.ContentItem) :
        ListItem(content.contentId ?: UUID.randomUUID().toString())
}

/*
 * Hands a content item to the event bus for sharing; nothing is shared directly here, so without a
 * bus listener nothing happens.
 */
package home

import app.bridge.model.ContentItem
import app.events.ContentItemEvent
import app.events.EventBus

/**
 * Shares a content item: posts it on the bus as a ContentItemEvent, which the main screen turns
 * into the system share sheet.
 */
object ContentSharer {
    fun share(contentItem: ContentItem, contextualNavigator: EventBus) {
        contextualNavigator.post(ContentItemEvent(contentItem))
    }
}

package home

import app.bridge.model.ContentItem
import app.events.ContentItemEvent
import app.events.EventBus

/**
 * Sharing of a content card: it asks the main screen (MainEventHandler, which builds the share
 * intent) through the event bus.
 */
object ContentSharer {
    fun share(contentItem: ContentItem, contextualNavigator: EventBus) {
        contextualNavigator.post(ContentItemEvent(contentItem))
    }
}

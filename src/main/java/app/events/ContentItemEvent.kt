/*
 * Event carrying one ContentItem, which is allowed to be null.
 */
package app.events

import app.bridge.model.ContentItem

data class ContentItemEvent(val item: ContentItem?) : SealedEvent()

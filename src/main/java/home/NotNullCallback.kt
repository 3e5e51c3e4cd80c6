/*
 * Forwards the captured item to the click handler only when its contentId is non-null.
 */
package home

import app.bridge.model.ContentItem

class NotNullCallback(
    private val contentItem: ContentItem,
    private val onItemClicked: (ContentItem) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (contentItem.contentId != null) {
            onItemClicked(contentItem)
        }
    }
}

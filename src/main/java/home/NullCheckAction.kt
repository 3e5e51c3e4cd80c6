/*
 * Click action that ignores an item without a contentId and passes any other item to the handler.
 */
package home

import app.bridge.model.ContentItem

class NullCheckAction(
    private val contentItem: ContentItem,
    private val onItemClicked: (ContentItem) -> Unit
) : () -> Unit {
    
    override fun invoke() {
        if (contentItem.contentId != null) {
            onItemClicked(contentItem)
        }
    }
}

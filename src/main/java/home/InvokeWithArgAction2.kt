/*
 * Captures a content item and a handler, and each invocation calls the handler with that item.
 */
package home

import app.bridge.model.ContentItem

class InvokeWithArgAction2(
    private val onItemClicked: (ContentItem) -> Unit,
    private val contentItem: ContentItem
) : () -> Unit {
    override fun invoke() {
        onItemClicked(contentItem)
    }
}

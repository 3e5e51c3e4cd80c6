/*
 * Adapts a click callback into a function object that passes each item straight through.
 */
package home

import app.bridge.model.ContentItem

class ContentClickForwarder(
  private val onClick: (contentItem: ContentItem) -> Unit
) : (ContentItem) -> Unit {
  override fun invoke(contentItem: ContentItem) {
    onClick(contentItem)
  }
}

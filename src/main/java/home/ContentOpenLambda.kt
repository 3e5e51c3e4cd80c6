/*
 * Binds one content item to a no-argument callback that fires only when the item has a non-null
 * contentId.
 */
package home

import app.bridge.model.ContentItem

class ContentOpenLambda(
  private val contentItem: ContentItem,
  private val onClick: (ContentItem) -> Unit
) : () -> Unit {
  override fun invoke() {
    contentItem.contentId?.let { onClick(contentItem) }
  }
}

/*
 * Posts an ArticleEvent for a tapped content item, skipping items whose contentId is null.
 */
package home

import app.bridge.model.ContentItem
import app.events.ArticleEvent

class ContentItemClickHandler(val fragment: HomeFragment) : (ContentItem) -> Unit {
  override fun invoke(contentItem: ContentItem) {
    contentItem.contentId?.let { fragment.viewModel.post(ArticleEvent(it)) }
  }
}

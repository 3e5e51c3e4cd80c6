/*
 * Opens a tapped item's article by sending an ArticleEvent to the view model's navigator; items
 * whose contentId is null do nothing.
 */
package app.news

import app.events.ArticleEvent
import app.bridge.model.ContentItem

class ContentClickHandler(
    private val fragment: NewsFragment
) : (ContentItem) -> Unit {

    override fun invoke(contentItem: ContentItem) {
        contentItem.contentId?.also {
            fragment.viewModel.navigator.navigate(
                ArticleEvent(it)
            )
        }
    }

}

package app.events3

import app.events.ArticleEvent
import app.bridge.model.ContentItem
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Posts a content item's article to the ViewModel as an ArticleEvent.
 */
class NavigateToArticleReference(private val receiver: MainViewModel) : (ContentItem) -> Unit {

    override fun invoke(contentItem: ContentItem) {
        // A content item whose contentId is null is ignored. Otherwise an ArticleEvent with that
        // ID is posted to the view model.
        val id = contentItem.contentId
        if (id != null) {
            receiver.postEvent(ArticleEvent(id))
        }
    }
}

/*
 * Shares a content item through ContentSharer using the given view model's navigator.
 */
package app.news

import home.ContentSharer
import app.bridge.model.ContentItem

class ShareContentFunction(
    private val receiver: NewsViewModel
) : (ContentItem) -> Unit {
    override fun invoke(contentItem: ContentItem) {
        ContentSharer.share(contentItem, receiver.navigator)
    }
}
